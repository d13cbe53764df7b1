/*
 * Shows one charging session and lets the user start or stop it through a server. onCreate takes
 * the session ids from the launching intent; when they are absent, VaAsyncTask asks the server for
 * the charge in progress and then starts polling. Polling is UpdateAsyncTask looping on a
 * background thread while the shared volatile upload flag is true, and each status reply fills the
 * readings and the wave level on the UI thread. The start/stop button clears that flag and sends a
 * command with LoadAsyncTask, whose reply restarts polling.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.customView.WaveHelper;
import com.belvelix.LvBaoTongAPP.customView.WaveView;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.tool.DateTimeTool;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RunningDetailActivity extends NaviBaseActivity {

    private static final String TAG = "RunningDetailActivity";

    /**
     * Filled from the intent extras in onCreate or from the server reply in VaAsyncTask. A null
     * channelId is how onclickTime knows that no session is known.
     */
    private String connectorId;
    private String channelId;
    private String spaceName;
    private String spaceId;
    /**
     * Only sent with a command when endValue is non-empty. onclickTime also refuses to start while
     * either value is null.
     */
    private String endType;
    private String endValue;

    private String postType = "js_iedGroupRegion";
    private PvsApplication pvsApp;
    private RunningDetailActivity rdActivity;
    /**
     * Shared by VaAsyncTask and LoadAsyncTask; each creates a new one in onPreExecute, and
     * onDestroy dismisses whichever was created last.
     */
    private ProgressDialog progressDialog;

    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.textView4)
    TextView textView4;
    @Bind(R.id.textView5)
    TextView textView5;
    @Bind(R.id.textView6)
    TextView textView6;
    @Bind(R.id.textView8)
    TextView textView8;
    @Bind(R.id.textView11)
    TextView textView11;
    @Bind(R.id.textView14)
    TextView textView14;
    @Bind(R.id.textView15)
    TextView textView15;
    @Bind(R.id.button2)
    Button button2;
    @Bind(R.id.button4)
    Button button4;

    private WaveHelper mWaveHelper;

    private WaveView waveView;
    /**
     * Replaced in onCreate before it is first passed to setBorder.
     */
    private int mBorderColor = Color.parseColor("#44FFFFFF");
    private int mBorderWidth = 10;

    private int progress = 0;
    /**
     * Written on the UI thread and read by the polling loop on a background thread. volatile makes
     * a false written here visible to that loop, which then ends after its current sleep and
     * request.
     */
    private volatile boolean upload = true;

    @OnClick({R.id.button2, R.id.button4})
    public void onclickTime(View view) {
        switch (view.getId()) {
            case R.id.button2:
                // Polling stops before leaving, so the loop does not keep requesting after the
                // switch to MapActivity.
                upload = false;
                RxActivityTool.skipActivityAndFinishAll(this, MapActivity.class);
                break;
            case R.id.button4:
                // The flag must be cleared before action(). AsyncTask.execute runs tasks one at a
                // time on a shared serial executor, so the command task only starts once the
                // polling loop has ended. Clearing it also stops a late status reply from
                // overwriting the waiting label set below.
                upload = false;
                if (channelId == null) {
                    Toast.makeText(getApplicationContext(), "当前没有进行中的充电", Toast.LENGTH_LONG).show();
                    break;
                }
                // The label decides the command. "停止充电" is set by a status reply with result "1"
                // and sends controlType "0". "开始充电" appears for other replies or a fresh session
                // and sends "1".
                if (button4.getText().toString().equals("停止充电")) {
                    action("0");
                    button4.setText("请稍等");
                } else if (button4.getText().toString().equals("开始充电")) {
                    if (endType == null || endValue == null) {
                        Toast.makeText(getApplicationContext(), "请重新扫码充电", Toast.LENGTH_LONG).show();
                        // Nothing was sent, so the live status goes on.
                        timer();
                        break;
                    } else {
                        action("1");
                        button4.setText("请稍等");
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_running_detail);
        ButterKnife.bind(this);
        initNaviToolbar();
        Intent intent = getIntent();
        // Concatenation turns the int into text: an extra of 2 gives "2", and a missing extra
        // gives "0". endType is therefore never null after this line.
        endType = intent.getIntExtra("endType", 0) + "";
        endValue = intent.getStringExtra("endValue");
        channelId = intent.getStringExtra("channelId");
        connectorId = intent.getStringExtra("connectorId");
        spaceName = intent.getStringExtra("spaceName");
        spaceId = intent.getStringExtra("spaceId");
        // Without both ids the screen cannot poll, so it asks the server for the user's current
        // charge, and VaAsyncTask fills the ids and starts polling. When both come from the
        // intent, the screen shows only the place and reads no status until start is pressed.
        if(channelId == null|| connectorId == null){
            //查询
            VaAsyncTask task = new VaAsyncTask(rdActivity);
            // Arguments by index: URL, loginId joined to constantsId with "_", permit key, post
            // type, loginId, constantsId. doInBackground reads indexes 0, 1, 2, 3 and 5.
            task.execute(getString(R.string.servicer) + "android/clientController.so", pvsApp.getLoginId() + "_" + rdActivity.getString(R.string.constantsId), pvsApp.getPermitKey(), "js_charge", pvsApp.getLoginId(), rdActivity.getString(R.string.constantsId));
        }else{
            button4.setText("开始充电");
            textView2.setText(spaceName);
            textView4.setText(spaceId + "直流");
        }

        // This runs before any task callback, since onPostExecute and onProgressUpdate are posted
        // to the main thread after onCreate returns. waveView is therefore set before
        // onProgressUpdate uses it.
        waveView = (WaveView) findViewById(R.id.wave);
        mWaveHelper = new WaveHelper(waveView);

        waveView.setWaveColor(
                Color.parseColor("#208040"),
                Color.parseColor("#1db94d"));

        mBorderColor = Color.parseColor("#1db94d");
        waveView.setBorder(mBorderWidth, mBorderColor);
    }

    private void timer() {
        upload = true;
        UpdateAsyncTask t = new UpdateAsyncTask(rdActivity);
        // Arguments by index: URL, loginId_constantsId, permit key, constantsId, channelId,
        // connectorId. doInBackground sends them in that order as phone, permitKey, id, channelId
        // and connectorId.
        t.execute(pvsApp.getString(R.string.servicer) + "weixin/js_getIEDStatus.so", pvsApp.getLoginId() + "_" + pvsApp.getString(R.string.constantsId), pvsApp.getPermitKey(), pvsApp.getString(R.string.constantsId), channelId, connectorId);
    }

    /**
     * controlType "1" starts and "0" stops, as chosen in onclickTime. channelId and connectorId
     * come from the intent or from VaAsyncTask.
     */
    private void action(String controlType) {
        LoadAsyncTask loadAsyncTask = new LoadAsyncTask(rdActivity);
        loadAsyncTask.execute(pvsApp.getString(R.string.servicer) + "weixin/js_charge_action.so", pvsApp.getLoginId() + "_" + pvsApp.getString(R.string.constantsId), pvsApp.getPermitKey(), pvsApp.getString(R.string.constantsId), endType, endValue, channelId, connectorId, controlType);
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

    @Override
    protected void onDestroy() {
        // Ends the polling loop after its current round, so it stops sending requests for a closed
        // screen.
        upload = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Polls the charge status every 3 seconds until upload turns false. Each reply reaches
     * onProgressUpdate on the UI thread; the value returned at the end is not used by
     * onPostExecute.
     */
    private class UpdateAsyncTask extends AsyncTask<String, JSONObject, JSONObject> {

        private Context context;

        UpdateAsyncTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            String url = params[0];
            // Starts empty, so a loop that never runs or never succeeds returns an empty object.
            JSONObject json = new JSONObject();
            HashMap<String, String> apiParam = new HashMap<String, String>();
            apiParam.put("phone", params[1]);
            apiParam.put("permitKey", params[2]);
            apiParam.put("id", params[3]);
            apiParam.put("channelId", params[4]);
            apiParam.put("connectorId", params[5]);
            // Sleeps before each request, so the first update appears about 3 seconds after
            // start; a network or parse error is logged and the next round asks again.
            while (upload) {
                try {
                    Thread.sleep(3000);
                    String jsonStr = HttpKit.post(url, apiParam);
                    json = new JSONObject(jsonStr);
                    publishProgress(json);
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }


            return json;
        }


        @Override
        protected void onProgressUpdate(JSONObject... progresses) {
            // A missing key or a wrong type throws here and is dropped. Fields already updated
            // keep their new text, and the rest keep their old text.
            try {
                // Only result "1" counts as charging. Each reading sits under rtvars, keyed by its
                // name plus "@1", and holds a varValue.
                if (progresses[0].getString("result").equals("1")) {
                    button4.setText("停止充电");
                    JSONObject gun_status = progresses[0].getJSONObject("gun_status");
                    JSONObject rtvars = progresses[0].getJSONObject("rtvars");
                    JSONObject rtvar = rtvars.getJSONObject("充电功率@" + 1);
                    textView14.setText(rtvar.getString("varValue") + "kW");
                    rtvar = rtvars.getJSONObject("本次充电电量@" + 1);
                    textView11.setText(rtvar.getString("varValue") + "度");
                    rtvar = rtvars.getJSONObject("充电费用@" + 1);
                    textView15.setText(rtvar.getString("varValue") + "元");
                    rtvar = rtvars.getJSONObject("SOC@" + 1);
                    textView8.setText(rtvar.getString("varValue") + "%");
                    rtvar = rtvars.getJSONObject("已充电时间-秒@" + 1);
                    int second = rtvar.getInt("varValue");
                    textView5.setText(DateTimeTool.secToTime(second));
                    rtvar = rtvars.getJSONObject("SOC@" + 1);
                    // SOC is read as an int and scaled to the wave's 0 to 1 ratio: 45 becomes 45f
                    // / 100 = 0.45. The float avoids integer division, which would give 0 for
                    // anything under 100.
                    float soc = rtvar.getInt("varValue");
                    waveView.setWaterLevelRatio(soc/100);
                } else {
                    // Any other result resets the label, so the next press sends a start.
                    button4.setText("开始充电");
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {

        }
    }

    /**
     * Looks up the user's charge in progress once, behind a dialog that cannot be cancelled. It
     * runs only when the screen was opened without session ids.
     */
    private class VaAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        VaAsyncTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(rdActivity,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            String url = params[0];
            // Left empty when the request or parsing fails. onPostExecute's getBoolean then throws
            // JSONException and shows the connection toast.
            JSONObject json = new JSONObject();
            HashMap<String, String> apiParam = new HashMap<String, String>();
            apiParam.put("loginId", params[1]);
            apiParam.put("permitKey", params[2]);
            apiParam.put("postType", params[3]);
            apiParam.put("phone", params[1]);
            apiParam.put("id", params[5]);
            try {
                String jsonStr = HttpKit.post(url, apiParam);
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }


            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // A screen that has gone starts no polling; its dialog closed with it.
            if (isDestroyed()) {
                return;
            }
            progressDialog.dismiss();
            try {

                // There are two levels of success. The outer flag says whether the request was
                // handled and comes with msg on failure. The inner one says whether a charge is in
                // progress, and only that case supplies the ids and starts polling.
                if (json.getBoolean("success")) {
                    JSONObject data = json.getJSONObject("data");
                    if(data.getBoolean("success")){
                        JSONObject chargePile = data.getJSONObject("chargePile");
                        channelId = data.getString("channelId");
                        connectorId = data.getString("connectorId");
                        spaceId = chargePile.getString("spaceId");
                        spaceName = chargePile.getString("spaceName");
                        textView2.setText(spaceName);
                        textView4.setText(spaceId + "直流");
                        //启动定时器
                        timer();
                    }else{
                        Toast.makeText(getApplicationContext(), "当前没有进行中的充电", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The wave animation runs only while the screen is in the foreground, from onResume to
     * onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWaveHelper.cancel();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mWaveHelper.start();
    }

    /**
     * Sends one start or stop command behind a dialog that cannot be cancelled, then resumes
     * polling whatever the reply.
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        LoadAsyncTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(rdActivity,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("通讯中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            String url = params[0];
            JSONObject json = new JSONObject();
            HashMap<String, String> apiParam = new HashMap<String, String>();
            apiParam.put("phoneNumber", params[1]);
            apiParam.put("permitKey", params[2]);
            apiParam.put("id", params[3]);
            // endType and endValue go only with a non-empty endValue. A null endValue, for
            // example, leaves both keys out, even though endType is at least "0".
            if (params[5] != null && params[5].length() > 0) {
                apiParam.put("endType", params[4]);
                apiParam.put("endValue", params[5]);
            }
            apiParam.put("channelId", params[6]);
            apiParam.put("connectorId", params[7]);
            apiParam.put("controlType", params[8]);
            try {
                String jsonStr = HttpKit.post(url, apiParam);
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }


            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // A screen that has gone starts no polling; its dialog closed with it.
            if (isDestroyed()) {
                return;
            }
            progressDialog.dismiss();
            try {
                // Only a result other than "1" is reported. An empty reply from a failed request
                // has no result, so getString throws and the network toast shows.
                if (!json.getString("result").equals("1")) {
                    Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
            }
            // Polling restarts on every outcome, so the next status reply sets the button label
            // back to match the server's state.
            timer();
        }
    }
}
