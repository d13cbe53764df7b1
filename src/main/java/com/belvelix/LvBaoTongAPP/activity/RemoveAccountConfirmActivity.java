/*
 * Confirms account removal. On create it fills the locked phone field from PvsApplication and
 * starts TokenAsyncTask, whose accessToken is later sent with each verification code request. The
 * code button starts a countdown on itself and runs CodeAsyncTask; the submit button runs
 * removeAccount, which checks both fields and starts RemoveAccountAsyncTask, and a successful
 * reply moves to LoginActivity. Each task posts form fields through HttpKit off the UI thread, and
 * on the UI thread it shows and then dismisses the shared progressDialog. A failed or unparsable
 * reply leaves an empty JSONObject, so the success lookup throws and the network error toast is
 * shown.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.BaseActivity;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.tool.CountDownTimerUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveAccountConfirmActivity extends BaseActivity {
    private static final String TAG = "RemoveAccountConfirmActivity";
    /**
     * One handler serves all three bound buttons; the view id picks between back, submit and
     * request code.
     */
    @OnClick({R.id.action_bar_back, R.id.register_btn, R.id.register_code})
    public void onclickTime(View v) {
        switch (v.getId()) {
            case R.id.action_bar_back:
                this.finish();
                break;
            case R.id.register_btn:
                removeAccount();
                break;
            case R.id.register_code:

                // The request is sent only when the phone field has text; otherwise the toast
                // appears and no countdown starts.
                if(_usernameText.getText().toString() == null || _usernameText.getText().toString().length() == 0){
                    Toast.makeText(this,"请输入手机号",Toast.LENGTH_LONG).show();
                }else{
                    // The countdown gets 60000 ms in 1000 ms steps and starts before the code
                    // request is queued, so it runs whatever that request returns.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(register_code, 60000, 1000);
                    mCountDownTimerUtils.start();
                    CodeAsyncTask loadCode = new CodeAsyncTask(this);
                    // The params are laid out as 0 the code URL, 1 the constantsId resource and 2
                    // the phone number; the task reads the token from the field itself.
                    loadCode.execute(
                            getString(R.string.servicer) + "weixin/js_getVerifyCode.so",
                                    getString(R.string.constantsId),
                                    _usernameText.getText().toString());
                }
                break;
        }
    }

    /**
     * Written by TokenAsyncTask on success and read by CodeAsyncTask; a code request made before
     * the token reply arrives still sends the initial value.
     */
    private String token = "";
    /**
     * Copied from the input fields by removeAccount just before it checks them.
     */
    private String loginId,password,code;
    private PvsApplication pvsApp;
    /**
     * Shared by all three tasks; each onPreExecute replaces it, so it holds the dialog of the most
     * recent task.
     */
    private ProgressDialog progressDialog;
    private RemoveAccountConfirmActivity rdActivity;

    @Bind(R.id.input_username) EditText _usernameText;
    @Bind(R.id.input_code) EditText _codeText;
    @Bind(R.id.action_bar_back) ImageView actionBarBack;
    @Bind(R.id.register_btn) Button register_btn;
    @Bind(R.id.register_code) Button register_code;

    /**
     * Called when the activity is first created.
     */
    @Override
    @SuppressLint("LongLogTag")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication)getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_remove_account_confirm);
        ButterKnife.bind(this);
        Log.d(TAG, pvsApp.getLoginId() );
        // A null key listener stops keyboard input, so the phone number shown comes from the
        // stored login id.
        _usernameText.setKeyListener(null);
        _usernameText.setText( pvsApp.getLoginId() );
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.ico_user);
        Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.ico_password);
        Drawable drawable4 = ContextCompat.getDrawable(this, R.drawable.ico_user);
        // setCompoundDrawables uses each drawable's own bounds, so without this 80 by 80 box the
        // icons would have zero size and not show.
        drawable1.setBounds(0, 0, 80, 80);
        drawable2.setBounds(0, 0, 80, 80);
        drawable4.setBounds(0, 0, 80, 80);
        _usernameText.setCompoundDrawables(drawable1, null, null, null);
        _codeText.setCompoundDrawables(drawable4, null, null, null);

        // The token is fetched once per creation, and the code request relies on this task having
        // finished first.
        TokenAsyncTask load = new TokenAsyncTask(this);
        load.execute(
                getString(R.string.servicer) + "xcx/query_token.so", getString(R.string.weixinAppId));
    }

    @Override
    protected void onDestroy() {
        // A request still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /*
    *
    * 获取token异步请求
    *
    * */
    private class TokenAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        TokenAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Empty if HttpKit or the parsing throws; onPostExecute then fails to find the success
            // key and shows the network error toast.
            JSONObject result = new JSONObject();
            HashMap<String, String> queryParam = new HashMap<String, String>();
            queryParam.put("weixinAppId", params[1]);
            try {
                String httpResult = HttpKit.post(params[0], queryParam);
                result = new JSONObject(httpResult);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPreExecute() {
            // Built on the activity and not on the application context, because a dialog needs the
            // activity's window.
            progressDialog = new ProgressDialog(RemoveAccountConfirmActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                Boolean success = result.getBoolean("success");
                if (success) {
                    // Only a successful reply changes token; a failure leaves the previous value
                    // in place.
                    token = result.getString("accessToken");
                } else {
                    Toast.makeText(RemoveAccountConfirmActivity.this.getApplicationContext(),
                            result.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                Toast.makeText(RemoveAccountConfirmActivity.this.getApplicationContext(),
                        "网络连接异常", Toast.LENGTH_LONG).show();
            }

        }

    }

    /*
    *
    * 获取验证码异步请求
    *
    * */
    private class CodeAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        CodeAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        @SuppressLint("LongLogTag")
        protected JSONObject doInBackground(String... params) {
            JSONObject result = new JSONObject();
            HashMap<String, String> queryParam = new HashMap<String, String>();
            queryParam.put("id", params[1]);
            queryParam.put("phoneNumber", params[2]);
            // token is read on the worker thread at send time, so the request carries whatever
            // TokenAsyncTask has stored by then.
            queryParam.put("accessToken", token);
            try {
                String httpResult = HttpKit.post(params[0], queryParam);
                result = new JSONObject(httpResult);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RemoveAccountConfirmActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("获取验证码中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                // Unlike the other replies, success here means result equals 1; a reply of 0 or
                // any other number shows the server's msg.
                Boolean success = result.getInt("result") == 1 ? true : false;
                if (success) {
                    // 验证码以短信发到手机，注销时由服务器校验
                } else {
                    Toast.makeText(RemoveAccountConfirmActivity.this.getApplicationContext(),
                            result.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                Toast.makeText(RemoveAccountConfirmActivity.this.getApplicationContext(),
                        "网络连接异常", Toast.LENGTH_LONG).show();
            }

        }

    }

    public void removeAccount() {

        loginId = _usernameText.getText().toString();
        code = _codeText.getText().toString();
        // loginId comes from the locked phone field and is only checked for being empty, while the
        // request below uses the stored login id instead.
        if(loginId == null || loginId.length() == 0){
            Toast.makeText(this,"请输入用户名",Toast.LENGTH_LONG).show();
            // Leaves the submit button enabled so the user can try again after fixing the input.
            register_btn.setEnabled(true);
            return;
        }
        if(code == null || code.length() == 0){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_LONG).show();
            register_btn.setEnabled(true);
            return;
        }
        RemoveAccountAsyncTask load = new RemoveAccountAsyncTask(this);
        // The login id is sent as the stored login id, an underscore, then constantsId, so "user1"
        // and "7" give "user1_7"; the literal cancellation is the postType.
        load.execute(
                getString(R.string.servicer) + "android/clientController.so",
                        pvsApp.getLoginId() + "_" + getString(R.string.constantsId),
                        pvsApp.getPermitKey(),
                        "cancellation",
                        code);
    }

    /*
    *
    * 注销账号请求
    *
    * */
    private class RemoveAccountAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        RemoveAccountAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = new JSONObject();
            HashMap<String, String> queryParam = new HashMap<String, String>();
            queryParam.put("loginId", params[1]);
            queryParam.put("permitKey", params[2]);
            queryParam.put("postType", params[3]);
            // The params are laid out as 0 the URL, 1 the combined login id, 2 the permitKey, 3
            // the postType and 4 the verification code, which is sent as identifyCode.
            queryParam.put("identifyCode", params[4]);
            try {
                String httpResult = HttpKit.post(params[0], queryParam);
                result = new JSONObject(httpResult);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RemoveAccountConfirmActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                // Reading success from the empty fallback object throws JSONException, so a lost
                // connection ends in the catch toast.
                Boolean success = result.getBoolean("success");
                if (success) {

                    // Goes to the login screen; overridePendingTransition must come right after
                    // the activity start to apply the push-left animation to it.
                    RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    RemoveAccountConfirmActivity.this.overridePendingTransition(
                            R.anim.push_left_in, R.anim.push_left_out);

                } else {
                    // A failure shows the server's msg; a reply without msg throws and shows the
                    // network error toast instead.
                    Toast.makeText(RemoveAccountConfirmActivity.this.getApplicationContext(),
                            result.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                Toast.makeText(RemoveAccountConfirmActivity.this.getApplicationContext(),
                        "网络连接异常", Toast.LENGTH_LONG).show();
            }

        }

    }

}
