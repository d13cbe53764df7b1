/*
 * Shows the generation of one station over a year as a line chart, with a year picker and a
 * station dropdown. onCreate takes the default station id and a start time from today, fills the
 * dropdown, and starts LoadAsyncTask at once. After that, loads start only from the query button.
 * The task posts login data, postType, sid and sTime off the main thread. onPostExecute then
 * either draws the chart through initlineChart or shows the server message. The picker and the
 * dropdown only change the shared fields sid, year and sTime, which the next query reads.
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

public class StatisticsYearActivity extends BaseActivity {
    private static final String TAG = "StatisticsDayActivity";
    private Calendar cal;
    private int year, month, day;
    private String sTime;
    private ProgressDialog progressDialog;
    @Bind(R.id.time1)
    TextView title_text;
    private RxDialogWheelYearMonthDay mRxDialog1;
    @Bind(R.id.line_chart_1)
    LineChartView lineChart;
    private LineChartData lineChartData;

    private PvsApplication pvsApp;//获取全局化的信息
    private StatisticsYearActivity rdActivity;
    private LQRDropdownLayout mDl;
    private String sid;
    /**
     * Sent unchanged as postType in every request this screen makes.
     */
    private String postType = "statisticsYear";
    /**
     * Highest point value from the last chart build. initlineChart resets it to 0 and then uses it
     * for the top of the viewport.
     */
    private float ytop = 0;


    @Bind(R.id.action_bar_back)
    public ImageView actionBarBack;

    @Bind(R.id.tv_title)
    public TextView tvTitle;

    /**
     * 时间选择器与查询按钮事件监听
     *
     * @param view
     */
    @OnClick({R.id.time1, R.id.btn_select})
    public void onclickTime(View view) {

        // The query button sends whatever sid and sTime the dropdown or picker last stored. The
        // date text opens the picker, which is created on first use and reused afterwards.
        switch (view.getId()) {
            case R.id.btn_select:
                LoadAsyncTask loadAsyncTask = new LoadAsyncTask(this);
                // Argument order matters: doInBackground reads index 0 as the URL and indexes 1 to
                // 5 as loginId, permitKey, postType, sid and sTime.
                loadAsyncTask.execute(getString(R.string.servicer) + "android/manageController.so",
                        pvsApp.getLoginId(), pvsApp.getPermitKey(), postType, sid, sTime);
                break;
            case R.id.time1:
                if (mRxDialog1 == null)
                    initRxDialog1();
                mRxDialog1.show();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pvsApp = (PvsApplication) getApplication();
        // Kept so the inner task can use the activity for toasts and for its progress dialog.
        this.rdActivity = this;

        setContentView(R.layout.activity_statisticsyear);
        ButterKnife.bind(this);

        // 设置标题栏
        tvTitle.setText("当前年发电量");
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts from the station the application currently has selected; a dropdown choice
        // replaces it.
        sid = pvsApp.getSid();
        cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar months count from 0, so adding 1 gives 1 to 12.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        // The parts have no zero padding: month 3 and day 5 appear as 3 and 5, not 03 and 05.
        sTime = year + "-" + month + "-" + day + " 00:00:00";
        // The full date stays shown only until a successful load, when onPostExecute cuts it to
        // the year.
        title_text.setText("  " + year + " 年 " + month + " 月 " + day + " 日");


        // 设置电站列表
        mDl = (LQRDropdownLayout) findViewById(R.id.dl);
        // One column only, since initLQRdata supplies a single map of stations.
        mDl.setCols(1);
        mDl.setOnDropdownListListener(new LQRDropdownLayout.OnDropdownListListener() {
            @Override
            public void OnDropdownListSelected(int group, int position, String cellKey, String cellValue) {

                // Only the value, the station id, is stored; nothing reloads until the query
                // button is pressed.
                sid = cellValue;

            }

            @Override
            public void onDropdownListOpen() {
            }

            @Override
            public void onDropdownListClosed() {
            }
        });

        // Must run after mDl is found, because it calls mDl.init.
        initLQRdata();

        // 加载年发电量统计
        LoadAsyncTask loadAsyncTask = new LoadAsyncTask(this);
        loadAsyncTask.execute(getString(R.string.servicer) + "android/manageController.so",
                pvsApp.getLoginId(), pvsApp.getPermitKey(), postType, sid, sTime);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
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


    /**
     * Builds one line per entry of statisticsData. Each entry is a JSON string that holds an
     * array; the first object of that array carries chartDataList. Each item in chartDataList
     * becomes a point with x equal to its index and y equal to valueFloat. The x labels come only
     * from the first series' timeHHMMStr, so every line is read against the first series'
     * positions.
     */
    private void initlineChart(JSONObject jsonObject) {

        List<PointValue> pointValues;
        List<AxisValue> axisXTopValues = new ArrayList<>();
        List<Line> lines = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonObject.getString("statisticsData"));
            // The reset makes the peak cover only this response, across all of its series.
            ytop = 0;
            for (int j = 0; j < jsonArray.length(); j++) {
                // Entries arrive as strings and are parsed again as arrays. Only element 0 is
                // read.
                JSONObject ppJsonObject = new JSONArray(jsonArray.getString(j)).getJSONObject(0);
                JSONArray pvPowerArr = new JSONArray(ppJsonObject.getString("chartDataList"));
                pointValues = new ArrayList<>();
                for (int i = 0; i < pvPowerArr.length(); i++) {
                    JSONObject pvPower = new JSONObject(pvPowerArr.getString(i));
                    float valueFloat = Float.parseFloat(pvPower.getString("valueFloat"));
                    if (ytop < valueFloat) {
                        ytop = valueFloat;
                    }
                    pointValues.add(new PointValue(i, valueFloat));
                    if (j == 0) {
                        axisXTopValues.add(new AxisValue(i).setLabel(pvPower.getString("timeHHMMStr")));
                    }
                }
                Line pvPowerLine = new Line(pointValues);
                pvPowerLine.setShape(ValueShape.CIRCLE);
                pvPowerLine.setCubic(true);//true滑动曲线，false折线
                pvPowerLine.setFilled(false);//是否填充曲线的面积
                pvPowerLine.setHasLabels(true);
                pvPowerLine.setHasLabelsOnlyForSelected(true);//隐藏数据，点击操作后显示
                pvPowerLine.setHasLines(true);
                pvPowerLine.setHasPoints(false);//是否有数据点，可以设置节点大小
                // The colour fraction is j divided by the series count. With four series it is 0,
                // 0.25, 0.5 and 0.75, so the last line never reaches the full fraction of 1.
                pvPowerLine.setColor(ColorUtil.caculateColor(Color.RED, Color.BLUE, (float) j / jsonArray.length()));
                lines.add(pvPowerLine);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        getAxisXLables();//获取x轴的标注

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setName("日期");
        axisX.setTextSize(11);//设置字体大小
        axisX.setMaxLabelChars(3); //标签最多显示的字符数
        // Uses the labels gathered from the first series, not the month list from getAxisXLables.
        axisX.setValues(axisXTopValues);  //填充X轴的坐标名称
        lineChartData.setAxisXBottom(axisX); //x 轴在底部
        axisX.setHasLines(true); //x 轴分割线

        Axis axisY = new Axis();  //Y轴
        axisY.setName("当前年发电量kWh");
        axisY.setTextSize(11);
        axisY.setTextColor(Color.BLACK);
        axisY.setMaxLabelChars(5); //默认是3，只能看最后三个数字
        lineChartData.setAxisYLeft(axisY);  //Y轴设置在左边

        //设置行为属性，支持缩放、滑动以及平移
        lineChart.setInteractive(true);
        // Only horizontal zoom is allowed, so the y range set below stays fixed.
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom(1f);//最大放大比例
        lineChart.setLineChartData(lineChartData);
        lineChart.setVisibility(View.VISIBLE);

        // Copies the maximum viewport that the chart computed from the data, so only top and
        // bottom are overridden.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        // Ten percent headroom above the highest value, e.g. a peak of 500 gives a top of 550.
        // With no data, or all values zero or below, the top is 1 so the range keeps a height.
        v.top = Math.max(ytop * 1.1f, 1f);
        v.bottom = 0.0f;
        // Setting both the maximum and the current viewport makes the chart open on the whole
        // adjusted range.
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);


    }

    /**
     * Builds the single dropdown column as a map from station name to sid, with the current
     * station first. Because names are the keys, two stations with the same name collapse into one
     * entry. That entry keeps the position of the first put and the sid of the last put.
     */
    private void initLQRdata() {
        List<Map<String, String>> data = new ArrayList<>();
        Map<String, String> stationMap = pvsApp.getStationMap();
        Map<String, String> stationMapSort = new LinkedHashMap<>();
        Set<String> it = stationMap.keySet();

        //把当前选中的sid排在最前面
        for (String sid : it) {
            if (sid.equals(PvsApplication.getApplication().getSid())) {
                stationMapSort.put(stationMap.get(sid), sid);
            }
        }
        for (String sid : it) {
            if (!sid.equals(PvsApplication.getApplication().getSid())) {
                stationMapSort.put(stationMap.get(sid), sid);
            }
        }
        data.add(stationMapSort);

        mDl.init(null, data);
    }

    @Override
    protected void onDestroy() {
        // A request still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 用来加载详情的异步负责类
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        /**
         * 保存上下文，用于跳转登录页
         *
         * @param context
         */
        LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Starts empty, so any failure returns an object without "success". onPostExecute
            // turns that into the error toast.
            JSONObject jsonObject = new JSONObject();
            HashMap<String, String> map = new HashMap<>();
            map.put("loginId", params[1]);
            map.put("permitKey", params[2]);
            map.put("postType", params[3]);
            map.put("sid", params[4]);
            map.put("sTime", params[5]);
            try {
                String result = HttpKit.post(params[0], map);
                jsonObject = new JSONObject(result);
            } catch (Exception e) {
                // A network or parse failure is only logged here. The caller learns of it through
                // the empty result.
                Log.e(TAG, e.toString());
            }
            return jsonObject;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(JSONObject jsonObject) {
            // The dialog closes before the response is parsed, so it closes on every outcome.
            progressDialog.dismiss();
            try {
                // A missing "success" key throws JSONException and leads to the generic error
                // toast.
                if (jsonObject.getBoolean("success")) {
                    // 程序执行请求成功
                    title_text.setText("  " + year + " 年 ");
                    initlineChart(jsonObject.getJSONObject("data"));

                } else {
                    Toast.makeText(rdActivity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // falseType 1 opens LoginActivity and finishes the other activities. If
                    // falseType is missing, the error toast follows the message toast.
                    if (jsonObject.getInt("falseType") == 1) {
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }

        }

        protected void onPreExecute() {
            // Shown as not cancelable, so the user cannot back out of the screen while a load
            // runs.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sets up the year picker with the day checkbox unchecked. Confirming only stores the
     * selection and updates the title; the chart reloads on the next press of the query button.
     */
    private void initRxDialog1() {
        // The picker offers the years from 2017 to this one.
        mRxDialog1 = new RxDialogWheelYearMonthDay(this, 2017, Calendar.getInstance().get(Calendar.YEAR));
        mRxDialog1.getCheckBoxDay().setChecked(false);
        mRxDialog1.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_text.setText(mRxDialog1.getSelectorYear() + "年");
                year = mRxDialog1.getSelectorYear();
                // month and day are parsed into ints, which throws if the picker returns
                // non-numeric text. sTime itself is built from the raw selector strings.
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
     * Returns twelve axis values at x 0 to 11, labelled "01" to "12".
     */
    private List<AxisValue> getAxisXLables() {
        List<AxisValue> axisXValues = new ArrayList<>();
        String[] date = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
        for (int i = 0; i < date.length; i++) {
            axisXValues.add(new AxisValue(i).setLabel(date[i]));
        }
        return axisXValues;
    }
}
