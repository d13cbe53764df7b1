/*
 * Shows the details of a scanned charging pile and turns the user's choice of charging mode into a
 * start request for RunningDetailActivity. onCreate parses the "data" extra into data, fills the
 * detail text views from its chargePile object and puts a TapFragment into fl_fragment.
 * onclickTime reads the pager tab of the first fragment and the matching selectValue text, maps
 * the tab to an endType and forwards both with ids from data. LoadAsyncTask posts a request and
 * replaces data on success; it and onDestroy share progressDialog.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.BaseActivity;
import com.belvelix.LvBaoTongAPP.fragment.BasePagerFragment;
import com.belvelix.LvBaoTongAPP.fragment.TapFragment;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码获取的数据
 */
public class ScannerResultActivity extends BaseActivity {

    private static final String TAG = "ScannerResultActivity";
    private ScannerResultActivity rdActivity;
    private PvsApplication pvsApp;
    /**
     * Holds the scanned payload; onclickTime reads chargePile, channelId and connectorId from it,
     * and if parsing failed it stays null, so a submit ends in the catch's toast.
     */
    private JSONObject data;
    @Bind(R.id.action_bar_back)
    ImageView actionBarBack;
    @Bind(R.id.text_detail1)
    TextView text_detail1;
    @Bind(R.id.text_detail2)
    TextView text_detail2;
    @Bind(R.id.text_detail3)
    TextView text_detail3;
    @Bind(R.id.text_detail4)
    TextView text_detail4;
    @Bind(R.id.text_detail5)
    TextView text_detail5;
    @Bind(R.id.text_detail6)
    TextView text_detail6;
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;
    /**
     * The three selectValue views belong to pager tabs 0, 1 and 2; this class reads them in
     * onclickTime but never assigns them, so a submit before they are set throws and ends in the
     * catch's toast.
     */
    public TextView selectValue;
    public TextView selectValue1;
    public TextView selectValue2;
    private ProgressDialog progressDialog;
    private String postType ="js_charge";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        // The layout must be set before bind, which looks up the bound ids in it.
        setContentView(R.layout.activity_scanner_result);

        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A JSONException stops filling at the first missing key, leaving the later views with
        // their layout text; text_detail6 is not filled here.
        try {
            data = new JSONObject(intent.getStringExtra("data"));
            JSONObject chargePileOldAndGun = data.getJSONObject("chargePile");
            text_detail1.setText(chargePileOldAndGun.getString("stationName"));
            text_detail2.setText(chargePileOldAndGun.getString("channelId"));
            text_detail3.setText(chargePileOldAndGun.getString("pilePower"));
            text_detail5.setText(chargePileOldAndGun.getString("spaceName"));
            text_detail4.setText(chargePileOldAndGun.getString("gunCount"));
        } catch (JSONException e) {
        }
        //初始化Fragment
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // onclickTime casts the first managed fragment to BasePagerFragment, so the fragment
        // placed here is what that cast depends on.
        fragmentTransaction.replace(R.id.fl_fragment, new TapFragment());
        fragmentTransaction.commit();
    }

    @OnClick({R.id.action_bar_back, R.id.submit_btn})
    public void onclickTime(View view){
        switch (view.getId()){
            case R.id.action_bar_back:
                RxActivityTool.skipActivityAndFinishAll(this,MapActivity.class);
                break;
            case R.id.submit_btn://提交
                // The pager's current item index picks which selectValue and endType apply.
                List<Fragment> fragments = fragmentManager.getFragments();
                //获取到viewPager
                int current = ((BasePagerFragment) fragments.get(0)).indicator.pager.getCurrentItem();
                // Nothing chosen leaves an empty text, whose substring throws; the catch below ends the submit.
                try {
                // Each tab trims a fixed suffix from the shown text: tabs 0 and 1 drop one
                // character and tab 2 drops two, so "20x" gives "20" on tab 0 and "20xy" gives
                // "20" on tab 2; any other index leaves endValue empty.
                String endValue="";
                if(current==0){
                    endValue = selectValue.getText().toString();
                    endValue = endValue.substring(0,endValue.length()-1);
                }else if(current ==1){
                    endValue = selectValue1.getText().toString();
                    endValue= endValue.substring(0,endValue.length()-1);
                }else if(current ==2){
                    endValue = selectValue2.getText().toString();
                    endValue= endValue.substring(0,endValue.length()-2);
                }
                // Tab 0 maps to endType 3, tab 1 to 1 and tab 2 to 2; any other index sends 0.
                int endType = 0;
                if(current==0){
                    endType =3;
                    //设置匹配类型状态参数
                }else if(current==1){
                    endType=1;
                }else if(current==2){
                    endType=2;
                }
                    // The pile code and gun number come from the top level of data, while the
                    // station id and name come from its chargePile object; a missing key jumps to
                    // the catch before anything starts.
                    JSONObject chargePile = data.getJSONObject("chargePile");
                    //充电桩编码
                    String channelId = data.getString("channelId");
                    //枪口号
                    String connectorId = data.getString("connectorId");
                    //充电站id
                    String spaceId = chargePile.getString("spaceId");
                    //充电站名称
                    String spaceName = chargePile.getString("spaceName");
                    Intent intent = new Intent(ScannerResultActivity.this,RunningDetailActivity.class);
                    //跳入充电中界面
                    intent.putExtra("endType",endType);
                    intent.putExtra("endValue",endValue);
                    intent.putExtra("channelId",channelId);
                    intent.putExtra("connectorId",connectorId);
                    intent.putExtra("spaceId",spaceId);
                    intent.putExtra("spaceName",spaceName);
                    // Opens the charging screen and finishes this one so Back does not return to
                    // the scan result; if nothing was chosen or any key is missing the catch
                    // says so and nothing else happens.
                    startActivity(intent);
                    finish();
                }catch (Exception e) {
                    // Any failure in the block, from an empty selection to a missing key, shows
                    // only this prompt and keeps the screen open.
                    Toast.makeText(getApplicationContext(), "请选择充电方式", Toast.LENGTH_LONG).show();
                }

                break;
        }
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
     * Expects at least seven strings: url, login id (sent as both loginId and phone), permitKey,
     * postType, deviceCode, an unread sixth value and id.
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        protected void onPreExecute() {
            // Stored in the activity's field so onDestroy can dismiss it if the screen closes
            // mid-request.
            progressDialog = new ProgressDialog(ScannerResultActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("获取验证码中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected JSONObject doInBackground(String... params) {
            // Starts empty so a network or parse failure still returns an object; onPostExecute
            // then finds no success key and shows the connection error toast.
            JSONObject result = new JSONObject();
            HashMap<String, String> mapParam = new HashMap<>();
            mapParam.put("loginId", params[1]);
            mapParam.put("permitKey", params[2]);
            mapParam.put("postType", params[3]);
            mapParam.put("deviceCode", params[4]);
            mapParam.put("phone", params[1]);
            mapParam.put("id", params[6]);
            try {
                String resultStr = HttpKit.post(params[0], mapParam);
                result = new JSONObject(resultStr);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                if (result.getBoolean("success")) {
                    // A successful reply replaces the payload that onclickTime reads on the next
                    // submit.
                    data = result.getJSONObject("data");

                } else {
                    Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_LONG).show();
            }
        }
    }

}
