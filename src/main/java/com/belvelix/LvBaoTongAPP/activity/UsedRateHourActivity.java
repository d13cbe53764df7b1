/*
 * Shows usage-rate statistics as three horizontally zoomable column charts with a two-column
 * dropdown filter above them, and fills all of them from one POST response. onCreate wires the
 * dropdown listener and starts a LoadAsyncTask with the current spaceId. Each pick in the dropdown
 * stores the chosen value in spaceId and starts another task. The task posts the login fields on a
 * background thread. Back on the UI thread it either rebuilds the charts (and, on the first
 * success only, the dropdown) or shows the server's message. The progressDialog, spaceId and count
 * fields are shared between the activity and its tasks.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedRateHourActivity extends NaviBaseActivity {
    private static final String TAG = "UsedRateHourActivity";

    @Bind(R.id.column_chart1)
    ColumnChartView columnChart1;
    @Bind(R.id.column_chart2)
    ColumnChartView columnChart2;
    @Bind(R.id.column_chart3)
    ColumnChartView columnChart3;

    /**
     * Chart models kept in fields; each one is replaced whenever a successful response rebuilds
     * its chart.
     */
    private ColumnChartData columnChartData1;
    private ColumnChartData columnChartData2;
    private ColumnChartData columnChartData3;
    private ProgressDialog progressDialog;
    private UsedRateHourActivity rdActivity; //传入context要用
    private PvsApplication pvsApp;
    private LQRDropdownLayout mDl; //筛选

    @Bind(R.id.title_text)
    TextView title_text;

    /**
     * Request type sent unchanged with every load, as the fourth task parameter.
     */
    private String postType = "statisticsUsedRateHour";
    private String sid;
    /**
     * "-1" is also the value of the dropdown's placeholder row, so the first load and a
     * placeholder pick send the same spaceId.
     */
    private String spaceId = "-1";
    /**
     * Counts successful responses so that the dropdown is filled only on the first one.
     */
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_usedratehour);
        ButterKnife.bind(this);
        initNaviToolbar();
        // sid is read once here and reused in every request this screen sends.
        sid = pvsApp.getSid();
        mDl = (LQRDropdownLayout) findViewById(R.id.dl);
        // Two columns, filled by initLQRdata: the station row, then the charge pile rows.
        mDl.setCols(2);

        mDl.setOnDropdownListListener(new LQRDropdownLayout.OnDropdownListListener() {
            @Override
            public void OnDropdownListSelected(int colPosition, int rowPosition, String colText, String rowValue) {
                // rowValue is the map value of the chosen row, so picking the placeholder row
                // yields "-1" and the station title.
                spaceId = rowValue;
                if(spaceId.equals("-1"))
                    title_text.setText("  电站使用率");
                else
                    title_text.setText("  充电桩使用率");
                // Parameter order must match the indexes doInBackground reads: URL, loginId,
                // permitKey, postType, sid, spaceId.
                new LoadAsyncTask(rdActivity).execute(rdActivity.getString(R.string.servicer) + "android/manageController.so", pvsApp.getLoginId(),
                        pvsApp.getPermitKey(),
                        postType,
                        sid,
                        spaceId

                );
            }

            @Override
            public void onDropdownListOpen() {

            }
            @Override
            public void onDropdownListClosed() {

            }
        });

        // Initial load; its success also builds the dropdown, because count then becomes 1.
        new LoadAsyncTask(rdActivity).execute(getString(R.string.servicer) + "android/manageController.so", pvsApp.getLoginId(),
                pvsApp.getPermitKey(),
                postType,
                sid,
                spaceId
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_1,menu);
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


    /**
     * Builds the dropdown data. Column one has a single row whose text and value are both
     * stationName. Column two starts with a placeholder row valued "-1", followed by one row per
     * chargePileList entry mapping spaceName to spaceId. LinkedHashMap keeps that order, and a
     * repeated spaceName overwrites the earlier row's value in place.
     */
    private void initLQRdata(JSONObject jsonObject){
        List<Map<String,String>> data = new ArrayList<>();

        Map<String,String> map1 = new LinkedHashMap<>();
        Map<String,String> map2 = new LinkedHashMap<>();

        try {
            // This local shadows the field and only supplies the placeholder value.
            String spaceId = "-1";
            //第一列=========
            String stationName = jsonObject.getString("stationName");
            map1.put(stationName,stationName);
            data.add(map1);

            //第二列=========
            JSONArray chargePileList = new JSONArray(jsonObject.getString("chargePileList"));
            map2.put("请选择充电桩",spaceId);
            for (int i = 0; i < chargePileList.length(); i++){
                map2.put(chargePileList.getJSONObject(i).getString("spaceName"),chargePileList.getJSONObject(i).getString("spaceId"));
            }
            data.add(map2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // init runs even after a JSONException, so the dropdown gets whatever columns were added
        // before the failure, possibly none.
        mDl.init(null,data);
    }

    /**
     * Reads chartDataListJson, takes the chartDataList of its first element, and makes one
     * single-value column per entry. valueString gives the height and timeHHMMStr the x label at
     * index i. For example, the entries {"valueString":"12.5","timeHHMMStr":"08:00"} and
     * {"valueString":"3","timeHHMMStr":"09:00"} give columns of 12.5 and 3 at x 0 and 1. Value
     * labels appear only on the selected column.
     */
    private void initcolumnChart1(JSONObject jsonObject) {
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values; //每条柱的value
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();

        try {
            JSONArray chartObjectListDay = new JSONArray(jsonObject.getString("chartDataListJson"));
            JSONArray DayDataList = new JSONArray(chartObjectListDay.getJSONObject(0).getString("chartDataList"));
            int length = DayDataList.length();
            for (int i = 0; i < length; ++i) {
                values = new ArrayList<SubcolumnValue>();
                values.add(new SubcolumnValue(Float.parseFloat(DayDataList.getJSONObject(i).getString("valueString")), Color.parseColor("#c03636")));
                axisValuesX.add(new AxisValue(i).setLabel(DayDataList.getJSONObject(i).getString("timeHHMMStr")));

                Column column = new Column(values);
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }
        } catch (JSONException e) {
            // Columns parsed before a JSONException are still charted below.
            e.printStackTrace();
        }

        columnChartData1 = new ColumnChartData(columns);
        columnChartData1.setAxisXBottom(new Axis(axisValuesX)
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setHasTiltedLabels(true)
                .setMaxLabelChars(8));
        columnChartData1.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setMaxLabelChars(5));
        columnChart1.setInteractive(true);
        columnChart1.setZoomType(ZoomType.HORIZONTAL);
        columnChart1.setMaxZoom(3f);
        columnChart1.setColumnChartData(columnChartData1);
        // Copying the maximum viewport keeps its vertical range. Setting x to -1..5 then shows
        // only the first few columns, and the rest are reached by panning, with zoom capped at 3x.
        Viewport v = new Viewport(columnChart1.getMaximumViewport());
        v.left = - 1;
        v.right = 5;
        columnChart1.setCurrentViewport(v);
    }

    /**
     * Same build as initcolumnChart1, but it reads chartObjectListMonth and draws into
     * columnChart2.
     */
    private void initcolumnChart2(JSONObject jsonObject){
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values; //每条柱的value
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();

        try {
            JSONArray chartObjectListMonth = new JSONArray(jsonObject.getString("chartObjectListMonth"));
            JSONArray MonthDataList = new JSONArray(chartObjectListMonth.getJSONObject(0).getString("chartDataList"));
            int length = MonthDataList.length();
            for (int i = 0; i < length; ++i) {
                values = new ArrayList<SubcolumnValue>();
                values.add(new SubcolumnValue(Float.parseFloat(MonthDataList.getJSONObject(i).getString("valueString")), Color.parseColor("#c03636")));
                axisValuesX.add(new AxisValue(i).setLabel(MonthDataList.getJSONObject(i).getString("timeHHMMStr")));

                Column column = new Column(values);
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        columnChartData2 = new ColumnChartData(columns);
        columnChartData2.setAxisXBottom(new Axis(axisValuesX)
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setHasTiltedLabels(true)
                .setMaxLabelChars(8));
        columnChartData2.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setMaxLabelChars(5));
        columnChart2.setInteractive(true);
        columnChart2.setZoomType(ZoomType.HORIZONTAL);
        columnChart2.setMaxZoom(3f);
        columnChart2.setColumnChartData(columnChartData2);
        Viewport v = new Viewport(columnChart2.getMaximumViewport());
        v.left = - 1;
        v.right = 5;
        columnChart2.setCurrentViewport(v);

    }

    /**
     * Same build again, reading chartObjectListYear and drawing into columnChart3.
     */
    private void initcolumnChart3(JSONObject jsonObject){
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values; //每条柱的value
        List<AxisValue> axisValuesX = new ArrayList<AxisValue>();

        try {
            JSONArray chartObjectListYear = new JSONArray(jsonObject.getString("chartObjectListYear"));
            JSONArray YearDataList = new JSONArray(chartObjectListYear.getJSONObject(0).getString("chartDataList"));
            int length = YearDataList.length();
            for (int i = 0; i < length; ++i) {
                values = new ArrayList<SubcolumnValue>();
                values.add(new SubcolumnValue(Float.parseFloat(YearDataList.getJSONObject(i).getString("valueString")), Color.parseColor("#c03636")));
                axisValuesX.add(new AxisValue(i).setLabel(YearDataList.getJSONObject(i).getString("timeHHMMStr")));

                Column column = new Column(values);
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        columnChartData3 = new ColumnChartData(columns);
        columnChartData3.setAxisXBottom(new Axis(axisValuesX)
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setHasTiltedLabels(true)
                .setMaxLabelChars(8));
        columnChartData3.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setMaxLabelChars(5));
        columnChart3.setInteractive(true);
        columnChart3.setZoomType(ZoomType.HORIZONTAL);
        columnChart3.setMaxZoom(3f);
        columnChart3.setColumnChartData(columnChartData3);
        Viewport v = new Viewport(columnChart3.getMaximumViewport());
        v.left = - 1;
        v.right = 5;
        columnChart3.setCurrentViewport(v);
    }

    @Override
    protected void onDestroy() {
        // A request still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    //Async异步类，加载
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        /**
         * Used only for the login redirect; the dialog and the toasts use rdActivity.
         */
        private Context context;
        LoadAsyncTask(Context context){
            this.context = context;
        }

        @Override
        //doInBackground()方法会在后台执行，需要与UI交互的回到运行在UI线程，否则出Android线程异常ExceptionFATAL EXCEPTION:AsyncTask #1
        protected JSONObject doInBackground(String... params) {

            // Starts empty so that a failed request still returns a non-null object; onPostExecute
            // then finds no success key and shows the generic error toast.
            JSONObject mData = new JSONObject();

            HashMap<String, String> postData = new HashMap<>();
            postData.put("loginId", params[1]);
            postData.put("permitKey", params[2]);
            postData.put("postType", params[3]);
            postData.put("sid", params[4]);
            postData.put("spaceId", params[5]);

            try {
                // A network failure or a body that is not JSON is only logged here.
                String postData_out = HttpKit.post(params[0], postData);
                mData = new JSONObject(postData_out);
            } catch (Exception e) {
                //获取失败
                Log.e(TAG, e.toString());
            }
            return mData;
        }

        @Override
        //进度条的初始化界面必须放在http请求runOnUiThread中，而且要放在前面才行
        protected void onPreExecute() {

            // Each task creates a new dialog and stores it in the shared field that onPostExecute
            // and onDestroy dismiss.
            progressDialog = new ProgressDialog(rdActivity,R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        //Activity操作显示层或者其他表现行为的在onProgressUpdate()方法中操作UI
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        //数据获取完毕，更新UI
        protected void onPostExecute(JSONObject mData) {

            progressDialog.dismiss();
            try {
                // getBoolean throws if success is missing, and the catch below turns that into the
                // generic toast.
                if (mData.getBoolean("success")) {

                    // Later successes, for example after a dropdown pick, redraw only the charts
                    // and leave the dropdown's rows and selection as they are.
                    count++;
                    if(count==1)
                        initLQRdata(mData);

                    initcolumnChart1(mData);
                    initcolumnChart2(mData);
                    initcolumnChart3(mData);
                } else {
                    // The server's msg is shown first, then falseType decides what follows. 1
                    // sends the user to LoginActivity and finishes all activities; 0 or any other
                    // value does nothing more. A missing falseType throws after the msg toast and
                    // adds the generic toast.
                    Toast.makeText(rdActivity, mData.getString("msg"), Toast.LENGTH_LONG).show();
                    int falseType = mData.getInt("falseType");
                    switch (falseType){
                        case 0:break; //叉叉消息提示，类型为0时什么也不做。
                        case 1: //权限失效时，closeActivity
                            RxActivityTool.skipActivityAndFinishAll(context,LoginActivity.class); //权限失效时，closeActivity
                            break;
                        default:break;
                    }
                }
            } catch (JSONException e){
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }


        }

    }
}
