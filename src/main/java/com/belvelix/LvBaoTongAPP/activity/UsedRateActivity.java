/*
 * Shows charging versus idle shares for the day, the month and the year as three pie charts, using
 * figures from the server. onCreate binds the views, sets up the two-column dropdown and starts
 * the first load. Each dropdown selection stores the chosen id in spaceId, changes the title and
 * loads again with that id. LoadAsyncTask posts the login id, permit key, post type, sid and
 * spaceId, and shows a dialog the user cannot cancel while it runs. On success it redraws all
 * three charts, and only the first successful response fills the dropdown; on failure it shows the
 * server message and goes to login when falseType is 1.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.LQRDropdown.LQRDropdownLayout;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedRateActivity extends NaviBaseActivity {
    private static final String TAG = "UsedRateActivity";
    @Bind(R.id.pie_chart_1)
    PieChartView pieChart1;
    @Bind(R.id.pie_chart_2)
    PieChartView pieChart2;
    @Bind(R.id.pie_chart_3)
    PieChartView pieChart3;
    @Bind(R.id.title_text)
    TextView title_text;

    private ProgressDialog progressDialog;
    /**
     * Holds this activity so the anonymous listener and the inner task can pass it where a Context
     * is needed.
     */
    private UsedRateActivity rdActivity;
    private PvsApplication pvsApp;
    private String sid;
    /**
     * Sent as postType with every load.
     */
    private String postType = "statisticsUsedRate";
    private PieChartData pieChartData1;
    private PieChartData pieChartData2;
    private PieChartData pieChartData3;

    private LQRDropdownLayout mDl;
    /**
     * Stays empty until the dropdown reports a selection; the title switches on whether it is
     * empty.
     */
    private String spaceId = "";
    /**
     * Counts successful responses; the dropdown is filled only when this reaches 1, so later loads
     * leave its lists as they are.
     */
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_usedrate);
        ButterKnife.bind(this);
        initNaviToolbar();
        sid = pvsApp.getSid();

        mDl = (LQRDropdownLayout) findViewById(R.id.dl);
        // Two columns, matching the two maps that initLQRdata builds: the station first, then the
        // charge piles.
        mDl.setCols(2);
        mDl.setOnDropdownListListener(new LQRDropdownLayout.OnDropdownListListener() {
            @Override
            public void OnDropdownListSelected(int provincePosition, int cityPosition, String name, String id) {
                // The id is the value side of a map from initLQRdata; the placeholder pile entry
                // maps to an empty id, which brings the station title back.
                spaceId = id;

                if (spaceId.length() == 0) {
                    title_text.setText("  电站使用率");
                } else {
                    title_text.setText("  充电桩使用率");
                }
                // The argument order must match the indexes read in doInBackground: url, loginId,
                // permitKey, postType, sid, spaceId.
                new LoadAsyncTask(rdActivity).execute(
                        getString(R.string.servicer)
                                + "android/manageController.so",
                        pvsApp.getLoginId(), pvsApp.getPermitKey(),
                        postType, sid, spaceId);
            }

            @Override
            public void onDropdownListOpen() {

            }

            @Override
            public void onDropdownListClosed() {

            }
        });

        // First load, sent while spaceId is still empty.
        new LoadAsyncTask(this).execute(getString(R.string.servicer)
                        + "android/manageController.so", pvsApp.getLoginId(),
                pvsApp.getPermitKey(), postType, sid, spaceId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_1, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // A load still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Expects six string parameters in the order url, loginId, permitKey, postType, sid, spaceId,
     * and posts them as form fields.
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        protected JSONObject doInBackground(String... params) {
            // Starts as an empty object so a network or parse failure still hands onPostExecute a
            // non-null result; there getBoolean("success") throws JSONException and the "程序异常"
            // toast shows.
            JSONObject result = new JSONObject();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("loginId", params[1]);
            map.put("permitKey", params[2]);
            map.put("postType", params[3]);
            map.put("sid", params[4]);
            map.put("spaceId", params[5]);
            try {
                // Any exception from the post or the parse is only logged, and the empty result is
                // returned.
                result = new JSONObject(HttpKit.post(params[0], map));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return result;
        }

        protected void onPostExecute(JSONObject result) {
            // A screen that has gone has nothing to show; its dialog closed with it.
            if (isDestroyed()) {
                return;
            }
            // Dismissed before the result is read, so the dialog closes whatever the response
            // holds.
            progressDialog.dismiss();
            try {
                if (result.getBoolean("success")) {
                    count++;
                    if (count == 1) {
                        // On the first successful response the dropdown is filled from stationName
                        // and chargePileList.
                        initLQRdata(result);
                    }

                    // Each chart method catches its own JSONException, so a missing key leaves
                    // only that chart with two zero slices while the others still draw.
                    initPieChart1(result);
                    initPieChart2(result);
                    initPieChart3(result);
                } else {
                    Toast.makeText(rdActivity, result.getString("msg"), Toast.LENGTH_LONG).show();
                    // A missing falseType throws here and adds the "程序异常" toast after the server
                    // message.
                    if (result.getInt("falseType") == 1) {
                        // Sends the user to LoginActivity through RxActivityTool.
                        RxActivityTool.skipActivityAndFinishAll(this.context, LoginActivity.class);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        protected void onPreExecute() {
            // A new dialog is made for each task and kept in the shared field that onPostExecute
            // and onDestroy dismiss.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            // The dialog cannot be cancelled, so the screen stays blocked until the result
            // arrives.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * Draws the day chart: seconds from stationStatistics_Day is the charging slice and the
     * top-level senco is the idle slice. The month and year methods below follow the same steps
     * with other keys and charts.
     */
    private void initPieChart1(JSONObject result) {
        int res1 = 0;
        int res2 = 0;
        String s1 = "充电：";
        String s2 = "空闲：";

        try {
            JSONObject j1 = result.getJSONObject("stationStatistics_Day");
            res1 = j1.getInt("seconds");
            res2 = result.getInt("senco");
            // The zero cases skip the division; when both are zero, res1 is tested first, giving
            // "0%" and "100%" rather than NaN.
            if (res1 == 0) {
                s1 += "0%";
                s2 += "100%";
            } else if (res2 == 0) {
                s1 += "100%";
                s2 += "0%";
            } else {
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                // The default number format keeps up to three fraction digits, and its output
                // follows the locale. For example, res1=3600 and res2=10800 give 3600/14400*100 =
                // 25, so the labels read "25%" and "75%"; 1 against 2 gives "33.333%".
                numberFormat.setMaximumIntegerDigits(2);
                s1 += numberFormat.format((float) res1 / (res1 + res2) * 100) + "%";
                s2 += numberFormat.format((float) res2 / (res1 + res2) * 100) + "%";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<SliceValue> values = new ArrayList<>();
        SliceValue sliceValue = new SliceValue();
        // Slice sizes are the raw seconds and the chart turns them into proportions; only the
        // labels carry percentages.
        sliceValue.setValue(res1);
        sliceValue.setColor(Color.parseColor("#304553"));
        sliceValue.setLabel(s1);
        values.add(sliceValue);

        sliceValue = new SliceValue();
        sliceValue.setValue(res2);
        sliceValue.setColor(Color.parseColor("#c03636"));
        sliceValue.setLabel(s2);
        values.add(sliceValue);

        // A new data object replaces the previous one on every successful load.
        pieChartData1 = new PieChartData(values);
        pieChartData1.setHasLabels(true);//显示饼图上图标
        pieChartData1.setHasLabelsOnlyForSelected(false);
        pieChartData1.setHasLabelsOutside(false);//标注是否被饼图压住或者在饼图内部
        pieChartData1.setHasCenterCircle(false);//是否中间为白色圆

        pieChart1.setPieChartData(pieChartData1);
        pieChart1.setValueSelectionEnabled(true);
        pieChart1.setAlpha(0.8f);
        // A ratio of 1.0 lets the pie fill the whole view.
        pieChart1.setCircleFillRatio(1.0f);
    }

    /**
     * Month chart: stationStatistics_Month.seconds is charging and sencoMonth is idle, with the
     * same zero cases and formatting as the day chart.
     */
    private void initPieChart2(JSONObject result) {
        int res1 = 0;
        int res2 = 0;
        String s1 = "充电：";
        String s2 = "空闲：";

        try {
            JSONObject j1 = result.getJSONObject("stationStatistics_Month");
            res1 = j1.getInt("seconds");
            res2 = result.getInt("sencoMonth");
            if (res1 == 0) {
                s1 += "0%";
                s2 += "100%";
            } else if (res2 == 0) {
                s1 += "100%";
                s2 += "0%";
            } else {
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumIntegerDigits(2);
                s1 += numberFormat.format((float) res1 / (res1 + res2) * 100) + "%";
                s2 += numberFormat.format((float) res2 / (res1 + res2) * 100) + "%";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<SliceValue> values = new ArrayList<>();
        SliceValue sliceValue = new SliceValue();
        sliceValue.setValue(res1);
        sliceValue.setColor(Color.parseColor("#304553"));
        sliceValue.setLabel(s1);
        values.add(sliceValue);

        sliceValue = new SliceValue();
        sliceValue.setValue(res2);
        sliceValue.setColor(Color.parseColor("#c03636"));
        sliceValue.setLabel(s2);
        values.add(sliceValue);

        pieChartData2 = new PieChartData(values);
        pieChartData2.setHasLabels(true);//显示饼图上图标
        pieChartData2.setHasLabelsOnlyForSelected(false);
        pieChartData2.setHasLabelsOutside(false);//标注是否被饼图压住或者在饼图内部
        pieChartData2.setHasCenterCircle(false);//是否中间为白色圆

        pieChart2.setPieChartData(pieChartData2);
        pieChart2.setValueSelectionEnabled(true);
        pieChart2.setAlpha(0.8f);
        pieChart2.setCircleFillRatio(1.0f);
    }

    /**
     * Year chart: stationStatistics_Year.seconds is charging and sencoYear is idle, with the same
     * zero cases and formatting as the day chart.
     */
    private void initPieChart3(JSONObject result) {
        int res1 = 0;
        int res2 = 0;
        String s1 = "充电：";
        String s2 = "空闲：";

        try {
            JSONObject j1 = result.getJSONObject("stationStatistics_Year");
            res1 = j1.getInt("seconds");
            res2 = result.getInt("sencoYear");
            if (res1 == 0) {
                s1 += "0%";
                s2 += "100%";
            } else if (res2 == 0) {
                s1 += "100%";
                s2 += "0%";
            } else {
                NumberFormat numberFormat = NumberFormat.getNumberInstance();
                numberFormat.setMaximumIntegerDigits(2);
                s1 += numberFormat.format((float) res1 / (res1 + res2) * 100) + "%";
                s2 += numberFormat.format((float) res2 / (res1 + res2) * 100) + "%";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<SliceValue> values = new ArrayList<>();
        SliceValue sliceValue = new SliceValue();
        sliceValue.setValue(res1);
        sliceValue.setColor(Color.parseColor("#304553"));
        sliceValue.setLabel(s1);
        values.add(sliceValue);

        sliceValue = new SliceValue();
        sliceValue.setValue(res2);
        sliceValue.setColor(Color.parseColor("#c03636"));
        sliceValue.setLabel(s2);
        values.add(sliceValue);

        pieChartData3 = new PieChartData(values);
        pieChartData3.setHasLabels(true);//显示饼图上图标
        pieChartData3.setHasLabelsOnlyForSelected(false);
        pieChartData3.setHasLabelsOutside(false);//标注是否被饼图压住或者在饼图内部
        pieChartData3.setHasCenterCircle(false);//是否中间为白色圆

        pieChart3.setPieChartData(pieChartData3);
        pieChart3.setValueSelectionEnabled(true);
        pieChart3.setAlpha(0.8f);
        pieChart3.setCircleFillRatio(1.0f);
    }

    /**
     * Builds the dropdown's two lists. The station column has one entry whose key and value are
     * both stationName. The pile column starts with a placeholder mapped to an empty id, followed
     * by each pile's spaceName mapped to its spaceId. LinkedHashMap keeps the insertion order, so
     * the placeholder stays first; a repeated spaceName overwrites the earlier pile.
     */
    private void initLQRdata(JSONObject pileInfo) {
        List<Map<String, String>> mapList = new ArrayList<>();
        // 电站(第一个tab)数据
        Map<String, String> map = new LinkedHashMap<>();
        // 充电桩(第二个tab)数据
        Map<String, String> map1 = new LinkedHashMap<>();

        try {
            map.put(pileInfo.getString("stationName"),
                    pileInfo.getString("stationName"));
            mapList.add(map);

            JSONArray pileArray;
            // chargePileList is read as a string and parsed again, so either an array or a string
            // holding an array's JSON text works.
            pileArray = new JSONArray(pileInfo.getString("chargePileList"));
            map1.put("请选择充电桩", "");
            for (int i = 0; i < pileArray.length(); i++) {
                map1.put(pileArray.getJSONObject(i).getString("spaceName"),
                        pileArray.getJSONObject(i).getString("spaceId"));
            }
            mapList.add(map1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 初始化下拉联动数据
        mDl.init(null, mapList);
    }
}
