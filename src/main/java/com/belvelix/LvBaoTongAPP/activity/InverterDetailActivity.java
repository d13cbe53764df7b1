/*
 * Shows the live readings of one inverter. It fills the header from the launching Intent, posts
 * the inverter id with the logged-in user's credentials to the server, and writes each returned
 * reading into a fixed text view with its unit. onCreate binds the views before touching them and
 * then starts LoadAsyncTask. onPreExecute shows a blocking dialog, doInBackground does the POST
 * and JSON parsing off the UI thread, and onPostExecute either passes the inverterInfo object to
 * loadData or reports the failure. The progressDialog field is shared by the task and onDestroy.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *单个逆变器运行状态信息
 */
public class InverterDetailActivity extends  BaseActivity  {


    /**
     * Tag for the error logged when the request fails and for the warning that logs a successful
     * response.
     */
    private static final String TAG = "InverterDetailActivity";

    @Bind(R.id.action_bar_back)
   public ImageView actionBarBack;

    /**
     * Same object as this. The dialog, the toasts and the colour lookups use it as their Context.
     */
    private InverterDetailActivity sdActivity;

    /**
     * Supplies the loginId and permitKey sent with the request.
     */
    private PvsApplication pvsApp;

    /**
     * Created anew by each LoadAsyncTask run and null until the first run starts, which is why
     * onDestroy checks it.
     */
    private ProgressDialog progressDialog;

    private String inverterId;

    /**
     * Sent unchanged as the postType form field on every request from this screen.
     */
    private String  postType="inverterDetail";


    @Bind(R.id.inverter_detail_assemblyName)
    TextView inverter_detail_assemblyName;

    @Bind(R.id.inverter_detail_stationName)
    TextView inverter_detail_stationName;

    @Bind(R.id.inverter_detail_varTime)
    TextView inverter_detail_varTime;

    @Bind(R.id.TextView_2_1)
    TextView textView_2_1;
    @Bind(R.id.TextView_2_2)
    TextView textView_2_2;
    @Bind(R.id.TextView_3_1)
    TextView textView_3_1;
    @Bind(R.id.TextView_3_2)
    TextView textView_3_2;
    @Bind(R.id.TextView_4_1)
    TextView textView_4_1;
    @Bind(R.id.TextView_4_2)
    TextView textView_4_2;
    @Bind(R.id.TextView_5_1)
    TextView textView_5_1;
    @Bind(R.id.TextView_6_1)
    TextView textView_6_1;
    @Bind(R.id.TextView_6_2)
    TextView textView_6_2;
    @Bind(R.id.TextView_7_1)
    TextView textView_7_1;
    @Bind(R.id.TextView_7_2)
    TextView textView_7_2;
    @Bind(R.id.TextView_8_1)
    TextView textView_8_1;
    @Bind(R.id.TextView_8_2)
    TextView textView_8_2;
    @Bind(R.id.TextView_9_1)
    TextView textView_9_1;
    @Bind(R.id.TextView_9_2)
    TextView textView_9_2;
    @Bind(R.id.TextView_10_1)
    TextView textView_10_1;
    @Bind(R.id.TextView_10_2)
    TextView textView_10_2;
    @Bind(R.id.TextView_11_1)
    TextView textView_11_1;
    @Bind(R.id.TextView_11_2)
    TextView textView_11_2;
    @Bind(R.id.TextView_12_1)
    TextView textView_12_1;
    @Bind(R.id.TextView_12_2)
    TextView textView_12_2;
    @Bind(R.id.TextView_13_1)
    TextView textView_13_1;
    @Bind(R.id.TextView_13_2)
    TextView textView_13_2;
    @Bind(R.id.TextView_14_1)
    TextView textView_14_1;
    @Bind(R.id.TextView_14_2)
    TextView textView_14_2;
    @Bind(R.id.TextView_15_1)
    TextView textView_15_1;
    @Bind(R.id.TextView_15_2)
    TextView textView_15_2;
    @Bind(R.id.TextView_16_1)
    TextView textView_16_1;
    @Bind(R.id.TextView_16_2)
    TextView textView_16_2;
    @Bind(R.id.TextView_17_1)
    TextView textView_17_1;
    @Bind(R.id.TextView_17_2)
    TextView textView_17_2;
    @Bind(R.id.TextView_18_1)
    TextView textView_18_1;
    @Bind(R.id.TextView_18_2)
    TextView textView_18_2;
    @Bind(R.id.TextView_19_1)
    TextView textView_19_1;


    @Bind(R.id.TextView_20_1)
    TextView textView_20_1;

    @Bind(R.id.tv_title)
    public TextView tvTitle;






    /**
     * Reassigned by every getVarNum call to a pattern for that call's decimal count; no other
     * method reads it.
     */
    private DecimalFormat df;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inverter_detail);
        //全局应用
        pvsApp = (PvsApplication) getApplication();
        sdActivity = this;

        // Must follow setContentView, because binding looks up every bound id in the just-inflated
        // layout and fails if one is missing. Every setText below depends on the fields this
        // fills.
        ButterKnife.bind(this);

        //获取activity传值
        Intent i = getIntent();
        // Read here because it becomes the fourth argument of the request below.
        inverterId = i.getStringExtra("inverterId");

        inverter_detail_assemblyName.setText(i.getStringExtra("assemblyName"));
        inverter_detail_stationName.setText(i.getStringExtra("stationName"));
        // No time is shown until loadData fills in the one the data carries.
        inverter_detail_varTime.setText("数据采集时间：");
        //标题设置
        tvTitle.setText("逆变器状态");

        //返回
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LoadAsyncTask loadAsyncTask = new LoadAsyncTask(InverterDetailActivity.this);
        // doInBackground reads these five strings by position (url, loginId, permitKey,
        // inverterId, postType), so their order must match indices 0 to 4 there.
        loadAsyncTask.execute(getString(R.string.servicer) + "android/manageController.so", pvsApp.getLoginId(), pvsApp.getPermitKey(),inverterId,postType);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the toolbar menu from toolbar_menu_1; returning true lets it display.
        getMenuInflater().inflate(R.menu.toolbar_menu_1, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Returns true whatever the superclass returned, so the menu is shown every time.
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);

        return true;
    }





    /**
     * Returns "" instead of throwing when var is not an object in json or has no key.
     * Callers cannot tell a missing value from an empty one.
     */
    private String getVar(JSONObject json,String var,String key){
        String varValue="";
        try {
            // getString gives a number in its text form, so a value written as 0 in the JSON
            // yields "0", while one written as 0.0 yields "0.0".
            varValue=json.getJSONObject(var).getString(key);
        } catch (JSONException e) {
        }
        return varValue;
    }

    /**
     * Formats a numeric field with exactly that many decimal places. For example, decimals=3 and
     * 12.3456 give "12.346", and decimals=0 and 49.6 give "50". A missing or non-numeric value
     * gives "", so the caller's unit suffix appears alone, as in " Hz".
     */
    private String getVarNum(JSONObject json,String var,String key,int decimals){
        String varValue="";
        try {
            // getDouble also accepts a numeric string such as "12.5". Any other text throws
            // JSONException and leaves the result empty.
            Double d=json.getJSONObject(var).getDouble(key);
            if(decimals>0) {
                String varBao = "";
                // Builds one "0" per decimal place. For example, decimals=2 gives the pattern
                // "######0.00".
                for (int i = 0; i < decimals; i++) {
                    varBao=varBao+"0";
                }
                // The required 0 before the point keeps a leading zero, so 0.5 with decimals=2
                // gives "0.50". The decimal separator follows the device's default locale.
                df = new DecimalFormat("######0."+varBao);
                varValue=varValue+df.format(d);
            }else{
                df = new DecimalFormat("######0");
                varValue=varValue+df.format(d);
            }
        } catch (JSONException e) {
        }
        return varValue;
    }

    /**
     * Reads the varDateStr field of the named entry, giving "" when the entry or field is absent.
     * loadData reads the same field through getVar instead.
     */
    private String getVarDateString(JSONObject json,String var){
        String varDateStr="";

        try {
            varDateStr=json.getJSONObject(var).getString("varDateStr");
        } catch (JSONException e) {
        }

        return varDateStr;
    }

    /**
     * Picks trueString only when the value reads exactly "0". A missing entry gives "" and falls
     * to falseString, as do "1" and "0.0".
     */
    private String getVarString(JSONObject json,String var,String key,String trueString,String falseString){
        String varValue="";

        if(getVar(json,var,key).equals("0")){
            varValue=trueString;
        }else{
            varValue=falseString;
        }

        return varValue;
    }

    /**
     * Uses the same test as getVarString: "0" colours the text green, and anything else, a missing
     * value included, colours it red.
     */
    private void setVarColour(TextView textView, JSONObject json,String var,String key){
        if(getVar(json,var,key).equals("0")){
            textView.setTextColor(sdActivity.getResources().getColor( R.color.green ));
        }else{
            textView.setTextColor(sdActivity.getResources().getColor( R.color.red ));
        }
    }



    /**
     * dataJSON is the inverterInfo object, and each reading is the varValue of a named entry under
     * its rtvarsJson object. Only the rtvarsJson lookup can throw here, because the helpers catch
     * their own errors. If rtvarsJson is absent, no reading is written.
     */
    private void loadData(JSONObject dataJSON){
        try {
            JSONObject rtvarsJson=dataJSON.getJSONObject("rtvarsJson");

            textView_2_1.setText(getVarNum(rtvarsJson,"电网频率","varValue",0)+" Hz");
            textView_3_1.setText(getVarNum(rtvarsJson,"逆变器效率","varValue",0)+" %");
            // Active and reactive power keep three decimals. Most other readings round to whole
            // numbers, so 0.4 kWh shows as "0 kWh".
            textView_4_1.setText(getVarNum(rtvarsJson,"有功功率","varValue",3)+" kW");
            textView_5_1.setText(getVarNum(rtvarsJson,"输入总功率","varValue",0)+" kW");
            textView_6_1.setText(getVarNum(rtvarsJson,"当前小时发电量","varValue",0)+" kWh");
            textView_7_1.setText(getVarNum(rtvarsJson,"当前月发电量","varValue",0)+" kWh");
            textView_8_1.setText(getVarNum(rtvarsJson,"总发电量","varValue",0)+" kWh");
            // Power factor gets two decimals and no unit.
            textView_2_2.setText(getVarNum(rtvarsJson,"功率因数","varValue",2));
            textView_3_2.setText(getVarNum(rtvarsJson,"机内温度","varValue",0)+" ℃");
            textView_4_2.setText(getVarNum(rtvarsJson,"无功功率","varValue",3)+" kW");
            textView_6_2.setText(getVarNum(rtvarsJson,"当前日发电量","varValue",0)+" kWh");
            textView_7_2.setText(getVarNum(rtvarsJson,"当前年发电量","varValue",0)+" kWh");
            // The state is rounded before the test. Both 1 and 0.6 give "1" and the first label,
            // while 0, 2 or a missing entry give the second.
            textView_8_2.setText(getVarNum(rtvarsJson,"逆变并网状态","varValue",0).equals("1")?"并网":"离网");

            textView_9_2.setText(getVarNum(rtvarsJson,"当天峰值有功功率","varValue",0)+ " kW");

            // Column 1 of rows 9 to 14 holds the six PV input voltages. Column 2 holds the
            // matching currents one row lower, in rows 10 to 15.
            textView_9_1.setText(getVarNum(rtvarsJson,"PV1输入电压","varValue",0)+" V");
            textView_10_1.setText(getVarNum(rtvarsJson,"PV2输入电压","varValue",0)+" V");
            textView_11_1.setText(getVarNum(rtvarsJson,"PV3输入电压","varValue",0)+" V");
            textView_12_1.setText(getVarNum(rtvarsJson,"PV4输入电压","varValue",0)+" V");
            textView_13_1.setText(getVarNum(rtvarsJson,"PV5输入电压","varValue",0)+" V");
            textView_14_1.setText(getVarNum(rtvarsJson,"PV6输入电压","varValue",0)+" V");
            // Column 1 of rows 15 to 17 shows the line voltages and rows 18 to 20 the phase
            // currents. Column 2 of rows 16 to 18 shows the phase voltages.
            textView_15_1.setText(getVarNum(rtvarsJson,"电网AB线电压","varValue",0)+" V");
            textView_16_1.setText(getVarNum(rtvarsJson,"电网BC线电压","varValue",0)+" V");
            textView_17_1.setText(getVarNum(rtvarsJson,"电网CA线电压","varValue",0)+" V");
            textView_18_1.setText(getVarNum(rtvarsJson,"电网A相电流","varValue",0)+" A");
            textView_19_1.setText(getVarNum(rtvarsJson,"电网B相电流","varValue",0)+" A");
            textView_20_1.setText(getVarNum(rtvarsJson,"电网C相电流","varValue",0)+" A");

            textView_10_2.setText(getVarNum(rtvarsJson,"PV1输入电流","varValue",0)+" A");
            textView_11_2.setText(getVarNum(rtvarsJson,"PV2输入电流","varValue",0)+" A");
            textView_12_2.setText(getVarNum(rtvarsJson,"PV3输入电流","varValue",0)+" A");
            textView_13_2.setText(getVarNum(rtvarsJson,"PV4输入电流","varValue",0)+" A");
            textView_14_2.setText(getVarNum(rtvarsJson,"PV5输入电流","varValue",0)+" A");
            textView_15_2.setText(getVarNum(rtvarsJson,"PV6输入电流","varValue",0)+" A");
            textView_16_2.setText(getVarNum(rtvarsJson,"电网A相电压","varValue",0)+" V");
            textView_17_2.setText(getVarNum(rtvarsJson,"电网B相电压","varValue",0)+" V");
            textView_18_2.setText(getVarNum(rtvarsJson,"电网C相电压","varValue",0)+" V");

            //数据采集时间
            String varTime = getVar(rtvarsJson,"电网频率","varDateStr");
            inverter_detail_varTime.setText("数据采集时间："+varTime);


        }catch (Exception e){

        }

    }

    @Override
    protected void onDestroy() {
        // A load still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        /**
         * Kept for the login redirect; the dialog and toasts use sdActivity instead.
         */
        private Context context;

        LoadAsyncTask(Context context){
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Built on the UI thread before doInBackground starts. It is stored in the field so
            // that onPostExecute and onDestroy can reach it.
            progressDialog = new ProgressDialog(sdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            // Back presses cannot close it, so it stays up until onPostExecute or onDestroy
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(String... strings) {
            // Starts as an empty object, so a failed request or an unparsable response still
            // returns non-null. onPostExecute then finds no "success" key and shows the error
            // toast.
            JSONObject json = new JSONObject();
            //url,loginId,permitKey,inverterId,postType
            String url = strings[0];
            // These form fields go to HttpKit.post together with the url.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("loginId", strings[1]);
            params.put("permitKey", strings[2]);
            params.put("inverterId", strings[3]);
            params.put("postType", strings[4]);

            String response = "";
            try {
                // If the post returns but parsing fails, the assignment never runs and json keeps
                // its empty value.
                response = HttpKit.post(url, params);
                json = new JSONObject(response);
            } catch (Exception e) {
                // Only the exception text is logged, not the response body.
                Log.e(TAG, e.toString());
            }
            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {}

        @Override
        protected void onPostExecute(final JSONObject data) {
            // A screen that has gone has nothing to show; its dialog closed with it.
            if (isDestroyed()) {
                return;
            }
            // Dismissed before the result is read, so every outcome below, the catch included,
            // runs with the dialog closed.
            progressDialog.dismiss();
            try {
                // getBoolean throws if success is absent or not true/false, and the catch turns
                // that into the generic toast.
                if (data.getBoolean("success")) {
                    Log.w(TAG, data.toString());
                    // A success response without data.inverterInfo throws here and also ends in
                    // the generic toast, with no reading written.
                    loadData(data.getJSONObject("data").getJSONObject("inverterInfo"));
                } else {
                    Toast.makeText(sdActivity, data.getString("msg"), Toast.LENGTH_LONG).show();
                    // Read after the toast is shown. A failure response that has msg but no
                    // falseType therefore shows msg and then the generic toast as well.
                    final int falseType = data.getInt("falseType");
                    if (falseType == 1) {
                        // falseType 1 hands off to LoginActivity through RxActivityTool and ends
                        // this screen. Any other value leaves the screen open with its toast.
                        RxActivityTool.skipActivityAndFinish(context, LoginActivity.class);
                    }
                }
            } catch (JSONException e) {
                Toast.makeText(sdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }
    }
}
