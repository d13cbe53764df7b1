/*
 * Shows active-power curves for one day as a line chart, one line per series the server returns.
 * onCreate sets today's date and the application's station id, fills the station dropdown and
 * starts a LoadAsyncTask. The date picker and the dropdown only change sTime and sid, and the
 * select button starts a new load with them. Each load posts the login id, permit key, postType,
 * sid and sTime on a background thread. Back on the UI thread it draws the data through
 * initlineChart or shows the server message, returning to login when falseType is 1.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogWheelYearMonthDay;
import com.belvelix.LvBaoTongAPP.LQRDropdown.LQRDropdownLayout;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.utils.ColorUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  当日有功功率统计
 */

public class StatisticsPowerActivity extends BaseActivity {
    private final static String TAG = "StatisticsDayActivity";
    @Bind(R.id.action_bar_back)
    public ImageView actionBarBack;
    @Bind(R.id.tv_title)
    public TextView tvTitle;
    @Bind(R.id.time1)
    TextView title_text;
    @Bind(R.id.line_chart_1)
    LineChartView lineChart;

    private LineChartData lineChartData;
    private int year, month, day;
    private String sTime;

    private PvsApplication pvsApp;
    private Calendar cal;
    private String sid;
    /**
     * Fixed request type sent as the postType parameter of every load.
     */
    private String postType = "statisticsPower";
    private ProgressDialog progressDialog;
    /**
     * Kept so the inner task can use the activity as the Context for its progress dialog and
     * toasts.
     */
    private StatisticsPowerActivity rdActivity;//自己

    /**
     * Highest value across all lines of the chart being built; initlineChart resets it and derives
     * the viewport top from it.
     */
    private float ytop = 0;


    @OnClick({R.id.time1, R.id.btn_select})
    public void onclickTime(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                new LoadAsyncTask(this).execute(getString(R.string.servicer) + "android/manageController.so",
                        pvsApp.getLoginId(),
                        pvsApp.getPermitKey(), postType, sid, sTime);
                break;
            case R.id.time1:
                // The picker is built on first use and the same instance is shown on later clicks.
                if (mRxDialog1 == null) {
                    initRxDialog1();
                }
                mRxDialog1.show();
                break;
        }
    }

    private RxDialogWheelYearMonthDay mRxDialog1;
    private LQRDropdownLayout mDl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_statisticspower);
        ButterKnife.bind(this);
        tvTitle.setText("当日有功功率");
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sid = pvsApp.getSid();
        // The calendar also supplies the picker's last year in initRxDialog1.
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added. No part is zero-padded, so the third
        // month's fifth day gives an sTime of year-3-5 00:00:00.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        sTime = year + "-" + month + "-" + day + " 00:00:00";
        title_text.setText("  " + year + " 年 " + month + " 月 " + day + " 日");
        mDl = (LQRDropdownLayout) findViewById(R.id.dl);
        // One column, matching the single map that initLQRdata passes in.
        mDl.setCols(1);
        mDl.setOnDropdownListListener(new LQRDropdownLayout.OnDropdownListListener() {   //dropdown的监听
            @Override
            public void OnDropdownListSelected(int groupPosition, int childPosition, String name, String data) {
                // Picking a station only records its id; nothing reloads until the select button
                // is pressed.
                sid = data;
            }

            @Override
            public void onDropdownListClosed() {
            }

            @Override
            public void onDropdownListOpen() {
            }
        });

        // The dropdown is filled before the first load, which uses the application's current sid.
        initLQRdata();//电站列表数据
        new LoadAsyncTask(this).execute(getString(R.string.servicer) + "android/manageController.so",
                pvsApp.getLoginId(),
                pvsApp.getPermitKey(), postType, sid, sTime);
    }

    /**
     * Runs one load. onPreExecute shows a modal progress dialog, doInBackground posts the request
     * off the UI thread, and onPostExecute dismisses the dialog and then renders or reports the
     * result.
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Parameters are positional: url, loginId, permitKey, postType, sid, sTime. Any
            // failure to post or parse is logged and the empty object is returned. onPostExecute
            // then finds no success key, its getBoolean throws JSONException, and the user sees
            // the generic error toast.
            JSONObject pvsData = new JSONObject();
            Map<String, String> map = new HashMap<String, String>();
            map.put("loginId", strings[1]);
            map.put("permitKey", strings[2]);
            map.put("postType", strings[3]);
            map.put("sid", strings[4]);
            map.put("sTime", strings[5]);
            try {
                pvsData = new JSONObject(HttpKit.post(strings[0], map));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return pvsData;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(JSONObject pvsData) {
            // A screen that has gone has nothing to show; its dialog closed with it.
            if (isDestroyed()) {
                return;
            }
            progressDialog.dismiss();
            try {
                // On success the title is rewritten from the year, month and day fields, replacing
                // the picker's text format with the one used at start-up.
                if (pvsData.getBoolean("success")) {
                    title_text.setText("  " + year + " 年 " + month + " 月 " + day + " 日");//显示 年月日时间
                    initlineChart(pvsData.getJSONObject("data"));//数据 展示
                } else {
                    Toast.makeText(rdActivity, pvsData.getString("msg"), Toast.LENGTH_LONG).show();
                    // falseType 1 marks a timed-out login. After the message, the user is sent to
                    // LoginActivity and the other activities are finished.
                    if (pvsData.getInt("falseType") == 1) {//如果 登录超时的话
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);//重新登录
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // A new dialog is created for each load and stored in the shared field, which
            // onPostExecute and onDestroy dismiss.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_1, menu);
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
     * Builds one line per element of statisticsData, placing each point at its index in
     * chartDataList with valueFloat as its height. A JSONException stops parsing, but the chart is
     * still drawn with the lines completed before it.
     */
    private void initlineChart(JSONObject pvsData) {
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        List<Line> lines = new ArrayList<Line>();
        try {
            // statisticsData is read as text and parsed, as is each entry of chartDataList below.
            JSONArray statisticsData = new JSONArray(pvsData.getString("statisticsData"));

            // Reset so a peak from an earlier load does not stretch this chart.
            this.ytop = 0;
            for (int i = 0; i < statisticsData.length(); i++) {
                JSONObject devData = statisticsData.getJSONObject(i);
                JSONArray chartDataList = devData.getJSONArray("chartDataList");

                List<PointValue> mPointValues = new ArrayList<PointValue>(); //线上的点
                for (int j = 0; j < chartDataList.length(); j++) {
                    JSONObject chartData = new JSONObject(chartDataList.getString(j));
                    float value = Float.parseFloat(chartData.getString("valueFloat"));
                    if (this.ytop < value) {
                        this.ytop = value;
                    }
                    mPointValues.add(new PointValue(j, value));
                    if (i == 0) {
                        mAxisXValues.add(new AxisValue(j).setLabel(chartData.getString("timeHHMMStr")));
                    }

                }

                Line mLine = new Line(mPointValues);//线
                mLine.setShape(ValueShape.CIRCLE);//设置 圆形
                mLine.setCubic(false);
                mLine.setFilled(false);
                mLine.setHasLabels(true);
                // A point's value label appears only while that point is selected.
                mLine.setHasLabelsOnlyForSelected(true);
                mLine.setHasLines(true);
                mLine.setHasPoints(false);

                // The fraction i/n steps evenly from 0 toward 1 without reaching it, so four lines
                // get 0, 0.25, 0.5 and 0.75.
                mLine.setColor(ColorUtil.caculateColor(Color.RED, Color.BLUE, (float) i / statisticsData.length())); //设置 线的颜色
                lines.add(mLine);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        //构造 线的data
        lineChartData = new LineChartData();
        lineChartData.setLines(lines);


        /**
         * 设置X轴
         */
        List<AxisValue> values = getAxisXLables();
        // The X axis takes the fixed hour labels from getAxisXLables, not the times in the data.
        Axis axisX = new Axis();//X轴
        axisX.setHasTiltedLabels(false);//X轴下面坐标轴字体是斜的显示还是直着显示
        axisX.setTextColor(Color.BLACK);//设置字体颜色
        axisX.setName("当日时间");// 轴 名称
        axisX.setTextSize(11);//设置字体大小
        axisX.setMaxLabelChars(4);

        axisX.setValues(values);			   //填充X轴的坐标名称

        /**
         * 将X轴赋给data
         */
        lineChartData.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        Axis axisY1 = new Axis();
        axisY1.setName("分时有功功率kW");
        axisY1.setTextSize(11);
        axisY1.setTextColor(Color.BLACK);
        lineChartData.setAxisYLeft(axisY1);
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom(1);  // 设置缩放
        lineChart.setLineChartData(lineChartData); // 数据
        lineChart.setVisibility(View.VISIBLE);
        // Starts from the chart's computed maximum viewport, then sets every edge, so the X range
        // spans 0 to 24 whatever the number of points.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        // Leaves 10% headroom above the highest value, e.g. a peak of 50 kW gives a top of 55.
        // With no data or all values at or below zero, the top is 1 so the range keeps a height.
        v.top = Math.max(this.ytop * (float) 1.1, 1f);
        v.bottom = 0;
        v.left = 0;
        // 24 matches the last hour label from getAxisXLables.
        v.right = 24;
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);

    }

    /**
     * Builds the dropdown's single column as an ordered name-to-id map with the application's
     * current station first, so it heads the list. The other stations follow in the iteration
     * order of getStationMap's key set.
     */
    private void initLQRdata() {
        List<Map<String, String>> jsons = new ArrayList<Map<String, String>>();
        Map<String, String> models = pvsApp.getStationMap();
        Map<String, String> models_tmp = new LinkedHashMap<String, String>();//创建一个 有序的Map类型的数据
        Set keys = models.keySet();
        for (Object obj : keys) {
            String key = (String) obj;     //获取 stId
            if (key.equals(PvsApplication.getApplication().getSid())) {
                // If two stations share a name, the entry keeps its first position but takes the
                // later id, because putting an existing key into a LinkedHashMap replaces the
                // value without moving the key.
                models_tmp.put(models.get(key), key);//stName(ID),id
            }
        }
        for (Object obj : keys) {//两次遍历集合  models_tmp
            String key = (String) obj;
            if (!key.equals(PvsApplication.getApplication().getSid())) {
                models_tmp.put(models.get(key), key);//stName(ID),id
            }
        }
        jsons.add(models_tmp);
        mDl.init(null, jsons);
    }

    /**
     * Confirming copies the chosen date into year, month, day and sTime and closes the dialog
     * without loading; cancelling only closes it.
     */
    private void initRxDialog1() {
        // The wheel offers the years from 2017 to this one.
        mRxDialog1 = new RxDialogWheelYearMonthDay(this, 2017, cal.get(Calendar.YEAR));
        //获取自定义布局中的控件
        mRxDialog1.getCheckBoxDay().setVisibility(View.INVISIBLE);
        mRxDialog1.getSureView().setOnClickListener(new View.OnClickListener() {//确定的点击事件
            @Override
            public void onClick(View v) {
                title_text.setText(
                        mRxDialog1.getSelectorYear()
                                + "年"
                                + mRxDialog1.getSelectorMonth()
                                + "月"
                                + mRxDialog1.getSelectorDay() + "日"
                );
                year = mRxDialog1.getSelectorYear();
                // Month and day come back as text and are parsed for the fields. sTime below is
                // built from that text as returned, so its format follows the picker.
                month = Integer.parseInt(mRxDialog1.getSelectorMonth());
                day = Integer.parseInt(mRxDialog1.getSelectorDay());
                sTime = mRxDialog1.getSelectorYear() + "-" + mRxDialog1.getSelectorMonth() + "-" + mRxDialog1.getSelectorDay() + " 00:00:00";
                mRxDialog1.cancel();
            }
        });
        mRxDialog1.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRxDialog1.cancel();
            }
        });
    }


    /**
     * Returns 25 labels, 00:00 through 24:00, at X positions 0 to 24, one per hour with both ends
     * of the day included.
     */
    private List<AxisValue> getAxisXLables() {
        List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
        String[] hourLabels = new String[]{"00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00"
                , "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00"
                , "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};
        for (int i = 0; i < hourLabels.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(hourLabels[i]));
        }
        return mAxisXValues;
    }

}
