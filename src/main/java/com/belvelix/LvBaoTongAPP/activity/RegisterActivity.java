/*
 * Registers a new account from a phone number, an SMS code and a password. onCreate builds and
 * binds the form, then starts TokenAsyncTask, whose successful reply fills the token field.
 * CodeAsyncTask later sends that token together with the phone number to request the code.
 * RegisterAsyncTask posts the three inputs once Register has checked them. All three tasks share
 * one progressDialog field: each shows a fresh dialog before its request and dismisses the field's
 * dialog on reply.
 */
package com.belvelix.LvBaoTongAPP.activity;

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

public class RegisterActivity extends BaseActivity {

    private static final String TAG = "RegisterActivity";
    /**
     * Set in onCreate; the tasks use it as the context for their dialogs and for navigation.
     */
    private RegisterActivity rdActivity;
    @Bind(R.id.input_username)
    EditText _usernameText;
    @Bind(R.id.input_password)
    EditText _passwordText;
    @Bind(R.id.input_code)
    EditText _codeText;
    @Bind(R.id.action_bar_back)
    ImageView actionBarBack;
    @Bind(R.id.register_btn)
    Button register_btn;
    @Bind(R.id.register_code)
    Button register_code;

    private String loginId;
    /**
     * Replaced by accessToken only when the token request succeeds. A code request sent earlier,
     * or after a failed token request, carries this initial value.
     */
    private String token = "";
    private String password;
    private String code;

    private PvsApplication pvsApp;
    /**
     * Shared by all three tasks; it holds the dialog of the task that most recently ran
     * onPreExecute.
     */
    private ProgressDialog progressDialog;

    /**
     * All three clickable views land here, and the switch picks the action by view id.
     */
    @OnClick({R.id.register_btn, R.id.register_code, R.id.action_bar_back})
    public void onclickTime(View view) {
        switch (view.getId()) {
            case R.id.register_btn:
                Register();
                break;
            case R.id.register_code:
                // With an empty phone field, only a toast appears: no countdown and no code
                // request.
                if (_usernameText.getText().toString() == null || _usernameText.getText().toString().length() == 0) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                } else {
                    // The countdown starts before the code request and is not tied to its reply.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(register_code, 60000, 1000);
                    mCountDownTimerUtils.start();
                    // Positional arguments: URL, constantsId (sent as id), and phone number (sent
                    // as phoneNumber). The token is added inside the task.
                    new CodeAsyncTask(this).execute(getString(R.string.servicer) + "weixin/js_getVerifyCode.so",
                            getString(R.string.constantsId), _usernameText.getText().toString());
                }
                break;
            case R.id.action_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        // setContentView must come before ButterKnife.bind, and bind must come before the fields
        // are used.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        //设置图标
        Drawable icoUser = ContextCompat.getDrawable(this, R.drawable.ico_user);
        Drawable icoPassword = ContextCompat.getDrawable(this, R.drawable.ico_password);
        Drawable icoCode = ContextCompat.getDrawable(this, R.drawable.ico_user);
        // setCompoundDrawables uses the drawables' own bounds, so each icon is given an 80 by 80
        // pixel box first.
        icoUser.setBounds(0, 0, 80, 80);
        icoPassword.setBounds(0, 0, 80, 80);
        icoCode.setBounds(0, 0, 80, 80);
        _usernameText.setCompoundDrawables(icoUser, null, null, null);
        _passwordText.setCompoundDrawables(icoPassword, null, null, null);
        _codeText.setCompoundDrawables(icoCode, null, null, null);
        // The token is requested as soon as the form is ready. Its dialog cannot be cancelled and
        // covers the form until the reply arrives.
        new TokenAsyncTask(this).execute(getString(R.string.servicer) + "xcx/query_token.so",
                getString(R.string.weixinAppId));
    }

    /**
     * 注册处理数据
     */
    public void Register() {

        // The checks go user name, code, password. The first empty value shows its toast and
        // returns before any request.
        loginId = _usernameText.getText().toString();
        password = _passwordText.getText().toString();
        code = _codeText.getText().toString();

        if (loginId == null || loginId.length() == 0) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
            register_btn.setEnabled(true);
            return;
        }
        if (code == null || code.length() == 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
            register_btn.setEnabled(true);
            return;
        }
        // After the last check, the request sends the phone, password, constantsId and code as
        // phoneNumber, password, stationId and verifyCode.
        if (password == null || password.length() == 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            register_btn.setEnabled(true);
            return;
        }
        // 验证码由服务器校验
        new RegisterAsyncTask(this).execute(getString(R.string.servicer) + "android/js_register.so",
                loginId, password, getString(R.string.constantsId), code);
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
     * 注册AsyncTask
     */
    private class RegisterAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        RegisterAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // If the post or parse fails, the exception is only logged and this empty object is
            // returned, which has no success key.
            JSONObject response = new JSONObject();
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNumber", strings[1]);
            params.put("password", strings[2]);
            params.put("stationId", strings[3]);
            params.put("verifyCode", strings[4]);
            try {
                response = new JSONObject(HttpKit.post(strings[0], params));
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Dismisses whatever dialog the shared field holds at this moment.
            progressDialog.dismiss();
            try {
                // A missing success key gives the network error toast. On success the server's msg
                // is shown before moving to LoginActivity, so a success reply without msg also
                // ends in that toast and no navigation happens.
                boolean result = jsonObject.getBoolean("success");
                if (result) {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    RxActivityTool.skipActivityAndFinishAll(rdActivity, LoginActivity.class);
                } else {
                    Toast.makeText(getApplicationContext(),
                            jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException ex) {
                Toast.makeText(getApplicationContext(), "网络连接异常",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request. The dialog cannot be cancelled and stays
            // until a reply or onDestroy dismisses it.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("注册中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * 获取请求验证码所需的 accessToken
     */
    private class TokenAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        TokenAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject response = new JSONObject();
            HashMap<String, String> params = new HashMap<>();
            // Only the weixinAppId string resource is sent. The reply is expected to carry success
            // and accessToken.
            params.put("weixinAppId", strings[1]);
            try {
                response = new JSONObject(HttpKit.post(strings[0], params));
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            try {
                boolean result = jsonObject.getBoolean("success");
                if (result) {
                    // Only a successful reply writes the token. On failure or a missing key, token
                    // keeps its previous value and a toast is shown.
                    token = jsonObject.getString("accessToken");
                } else {
                    Toast.makeText(getApplicationContext(),
                            jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException ex) {
                Toast.makeText(getApplicationContext(), "网络连接异常",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * 异步获取验证码
     */
    private class CodeAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        CodeAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            JSONObject response = new JSONObject();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", strings[1]);
            params.put("phoneNumber", strings[2]);
            // token is read when this request is built, so it carries whatever TokenAsyncTask has
            // stored by then.
            params.put("accessToken", token);
            try {
                response = new JSONObject(HttpKit.post(strings[0], params));
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            try {
                // Only a result of exactly 1 counts as sent, and it shows nothing. Other values
                // show the server's msg, and a missing result gives the network error toast.
                int result = jsonObject.getInt("result");
                if (result == 1) {
                    // 验证码以短信发到手机，提交时由服务器校验
                } else {
                    Toast.makeText(getApplicationContext(),
                            jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException ex) {
                Toast.makeText(getApplicationContext(), "网络连接异常",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Same non-cancelable dialog setup as the other tasks, with its own message. It
            // becomes the one held by the shared field.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("获取验证码中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
