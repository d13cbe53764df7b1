/*
 * Shows the home overview: station energy figures, inverter counts, fixed per-category figures and
 * a column chart. requestData always starts LoadAsyncTask and returns "zs" to keep the loading
 * view. The task posts login id, permit key and postType to the manage endpoint. On success it
 * stores the reply's "data" object in stationInfoJson and calls refreshPage, which leads to
 * getSuccessView reading that object into the bound views. A failed reply shows the server message
 * and, for falseType 1, returns to LoginActivity, finishing all activities.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

/**
 * 类说明:首页-概览
 */

public class MainFragment extends BaseFragment {

    private static final String TAG = "MainFragment";
    private PvsApplication pvsApp;
    // 请求数据的方法
    private String postType = "masterStation";
    // 电站基本信息
    private JSONObject stationInfoJson;

    @Override
    protected View getSuccessView() {
        // ButterKnife.bind must run before any field below is used, because the fields stay null
        // until then.
        View mainView = View.inflate(getActivity(), R.layout.fragment_home, null);
        ButterKnife.bind(this, mainView);
        // 视图初始化数值
        try {
            // getString throws if a key is missing. All later text, and the chart, are then
            // skipped and only a log line is written.
            dayKwh.setText(stationInfoJson.getString("dayKwh"));
            // The inverter counts are filled from the stationNormal and stationAll keys of the
            // reply.
            inverterNormal.setText(stationInfoJson.getString("stationNormal"));
            inverterAll.setText(stationInfoJson.getString("stationAll"));
            monthKwh.setText(stationInfoJson.getString("monthKwh"));
            yearKwh.setText(stationInfoJson.getString("yearKwh"));
            totalKwh.setText(stationInfoJson.getString("totalKwh"));
            Log.w(TAG,stationInfoJson.getString("stationLoad"));
            stationLoad.setText(stationInfoJson.getString("stationLoad"));
            // These cp values are fixed strings, not taken from the reply.
            textView_cp1_1.setText("55.1吨 ");
            textView_cp1_2.setText("144.4吨 ");
            textView_cp1_3.setText("3.3吨 ");
            textView_cp2_1.setText("1.3吨 ");
            textView_cp2_2.setText("2.0吨 ");
            textView_cp2_3.setText("276kg ");
            textView_cp2_4.setText("606kg ");

            // The chart input is built locally with two entries, each holding a numeric
            // valueString and a valueName label.
            JSONArray datas=new JSONArray();

            JSONObject data1 = new JSONObject();
            data1.put("valueString","100");
            data1.put("valueName","新吴城光伏电站");

            JSONObject data2 = new JSONObject();
            data2.put("valueString","200");
            data2.put("valueName","汇德光伏电站");

            datas.put(data1);
            datas.put(data2);

            // With these two entries the chart gets column 0 valued 100 and column 1 valued 200,
            // each labelled with its station name.
            initcolumnChart3(datas);


        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return mainView;
    }

    @Override
    protected Object requestData() {
        // 获取pvsApp
        pvsApp = PvsApplication.getApplication();
        // 开启异步任务获取条目列表
        new LoadAsyncTask(getActivity()).execute(getString(R.string.servicer) + "android/manageController.so",
                pvsApp.getLoginId(),pvsApp.getPermitKey(), postType);
        // "zs" (STATE_LOADING) keeps the loading view; the page is built through refreshPage once
        // the request succeeds.
        return "zs";
    }

    // 请求完毕后的页面数据
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;
        LoadAsyncTask(Context context){
            this.context=context;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Stays empty on failure. getBoolean("success") then throws in onPostExecute,
            // producing the generic error toast.
            JSONObject tempResult = new JSONObject();
            HashMap<String, String> textParams = new HashMap<String, String>();
            textParams.put("loginId", params[1]);
            textParams.put("permitKey", params[2]);
            textParams.put("postType",  params[3]);
            try {
                String result = HttpKit.post(params[0], textParams);
                tempResult = new JSONObject(result);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return tempResult;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // 异步加载后，更新页面
            try {
                boolean succ = result.getBoolean("success");
                if (succ) {
                    stationInfoJson = result.getJSONObject("data");
                    //刷新页面
                    refreshPage("shanyao");
                }else{
                    // The message is shown before the falseType check. If "msg" is absent, the
                    // throw skips the login redirect as well.
                    Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
                    if(result.getInt("falseType")==1){
                        // finishAll closes every open activity before showing the login screen,
                        // unlike the single finish in the inverter list.
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(context, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    @OnClick(R.id.stationList)
    public void onclickSwitch(View v) {
        // Only the stationList id is bound to this handler, so the switch has a single case.
        switch (v.getId()) {
            case R.id.stationList:
                RxActivityTool.skipActivity(getContext(), StationListActivity.class);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null until getSuccessView binds them again.
        ButterKnife.unbind(this);
    }

    ///****************************图表****************************///
    /**
     * 柱状图
     */
    @Bind(R.id.column_chart3)
    ColumnChartView columnChart3;
    private ColumnChartData columnChartData3;

    /**
     * Builds one single-value column per array entry, placed at x index i and labelled with that
     * entry's valueName.
     */
    private void initcolumnChart3(JSONArray data) {
        // 根据 data 数据，生成其他需要数据;并且初始化
        List<Column> columns = new ArrayList<Column>();
        List<AxisValue> xValues = new ArrayList<AxisValue>();

        try {
            int num = data.length();
            for (int i = 0; i < num; ++i) {

                List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();

                // The valueString text is parsed to a float for the column height, and every
                // column is drawn in the same red.
                values.add(new SubcolumnValue(Float.parseFloat(data.getJSONObject(i).getString("valueString")), Color.parseColor("#c03636")));

                // X轴的标签
                xValues.add(new AxisValue(i).setLabel(data.getJSONObject(i).getString("valueName")));

                //Column 对象
                Column column = new Column(values);
                // Value labels are enabled but appear only on the selected column.
                column.setHasLabels(true);
                column.setHasLabelsOnlyForSelected(true);
                columns.add(column);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException in the loop still reaches this point, so any columns built before it are
        // drawn.
        columnChartData3 = new ColumnChartData(columns);
        // The later setHasTiltedLabels(false) overrides the earlier true, so x labels are drawn
        // untilted and sized for four characters.
        columnChartData3.setAxisXBottom(new Axis(xValues).setHasLines(true)
                .setTextColor(Color.BLACK).setHasTiltedLabels(true).setMaxLabelChars(4).setHasTiltedLabels(false));
        // Ax3YLName is a field initializer, so it already holds "kWh" when this runs.
        columnChartData3.setAxisYLeft(new Axis().setHasLines(true).setTextColor(Color.BLACK).setMaxLabelChars(2).setName(Ax3YLName));
        columnChart3.setInteractive(true);
        columnChart3.setZoomType(ZoomType.HORIZONTAL);
        // With maximum zoom 1 the horizontal zoom cannot enlarge the chart beyond its full view.
        columnChart3.setMaxZoom(1);
        columnChart3.setColumnChartData(columnChartData3);

        // The maximum viewport is computed from the data just set. Using a copy of it as both the
        // maximum and current viewport shows every column at once.
        Viewport v = new Viewport(columnChart3.getMaximumViewport());
        columnChart3.setMaximumViewport(v);
        columnChart3.setCurrentViewport(v);
    }

    // 视图控件初始化
    @Bind(R.id.day_kwh)
    TextView dayKwh;
    /**
     * Each annotated field below receives its view in bind and is cleared in unbind.
     */
    @Bind(R.id.inverter_normal)
    TextView inverterNormal;
    @Bind(R.id.inverter_all)
    TextView inverterAll;
    @Bind(R.id.month_kwh)
    TextView monthKwh;
    @Bind(R.id.year_kwh)
    TextView yearKwh;
    @Bind(R.id.total_kwh)
    TextView totalKwh;
    @Bind(R.id.station_load)
    TextView stationLoad;
    @Bind(R.id.textView_cp1_1)
    TextView textView_cp1_1;
    @Bind(R.id.textView_cp1_2)
    TextView textView_cp1_2;
    @Bind(R.id.textView_cp1_3)
    TextView textView_cp1_3;
    @Bind(R.id.textView_cp2_1)
    TextView textView_cp2_1;
    @Bind(R.id.textView_cp2_2)
    TextView textView_cp2_2;
    @Bind(R.id.textView_cp2_3)
    TextView textView_cp2_3;
    @Bind(R.id.textView_cp2_4)
    TextView textView_cp2_4;
///****************************图表****************************///
    private String Ax3YLName = "kWh";
}
