/*
 * Runs the login screen. It checks that both inputs are filled, saves or clears the remembered
 * credentials in the "Config" preferences, and posts them to the server on a background task. On
 * success it compares the server's app version with the installed version code. A newer version
 * shows an update dialog that opens the returned url. Otherwise it stores the login id and permit
 * key in the application object and moves to MapActivity. The inner task reads and writes the
 * activity's fields (progressDialog, url, versionCode, loginId), so they are shared across the UI
 * and the task's callbacks.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends com.belvelix.LvBaoTongAPP.base.BaseActivity {
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;

    @Bind(R.id.input_username) EditText _usernameText;
    @Bind(R.id.input_password) EditText _passwordText;
    @Bind(R.id.btn_login) Button _loginButton;
    @Bind(R.id.registerBtn) TextView registerBtn;
    @Bind(R.id.reSettingBtn) TextView reSettingBtn;
    @Bind(R.id.privacyBtn) TextView privacyBtn;
    @Bind(R.id.rememberPsw) CheckBox rememberPsw;
    /**
     * Set to this in onCreate so the click listeners can hand the activity to RxActivityTool.
     */
    public LoginActivity mContext;
    private SharedPreferences pres;
    private String loginId;
    private String password;
    private ProgressDialog progressDialog;
    /**
     * Stays 0 if the package lookup fails, so any server version of 1 or more then triggers the
     * update dialog.
     */
    private int versionCode = 0;//软件版本
    private RxDialogSureCancel rxDialogSureCancel;//软件更新
    /**
     * Filled from the response's appVersion just before the dialog is shown. The dialog's confirm
     * button parses it, so it must be set before show.
     */
    private String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the bound fields are used right below.
        ButterKnife.bind(this);
        pres=getSharedPreferences("Config", Context.MODE_PRIVATE);
        _loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        //注册
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(mContext,RegisterActivity.class);
            }
        });
        //重置密码
        reSettingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(mContext,ReSettingActivity.class);
            }
        });
        //隐私政策
        privacyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(mContext,PrivacyActivity.class);
            }
        });
        //设置输入框小图标
        Drawable popDrawable = ContextCompat.getDrawable(this,R.drawable.ico_user);
        Drawable popDrawable1 = ContextCompat.getDrawable(this,R.drawable.ico_password);
        // setCompoundDrawables draws with the drawable's own bounds, so without these 80x80 bounds
        // the icons would not appear.
        popDrawable.setBounds(0, 0, 80, 80);
        popDrawable1.setBounds(0, 0, 80, 80);
        _usernameText.setCompoundDrawables(popDrawable, null, null, null);
        _passwordText.setCompoundDrawables(popDrawable1, null, null, null);
        // Runs after binding, so saved credentials fill the fields and the checkbox before the
        // user types.
        loadConfig();
        //获取当前版本
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        //执行升级
        rxDialogSureCancel = new RxDialogSureCancel(this);
        rxDialogSureCancel.getContentView().setText("当前版本过低 请确认进行更新");
        rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                startActivity(intent);
            }
        });
        rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxDialogSureCancel.cancel();
            }
        });
    }

    /**
     * Disables the button first so a repeat tap cannot start a second request. Each early return
     * re-enables it. The id sent is the typed id joined to the constantsId string by an
     * underscore. The four arguments' order matches the indexes doInBackground reads.
     */
    public void login() {
        Log.d(TAG, "Login");
        _loginButton.setEnabled(false);
        loginId = _usernameText.getText().toString();
        password = _passwordText.getText().toString();
        // getText().toString() yields an empty string for an empty field, so only empty input is
        // rejected; spaces alone pass.
        if(loginId==null || loginId.length()==0)
        {
            Toast.makeText(this,"请输入用户名",Toast.LENGTH_LONG).show();
            _loginButton.setEnabled(true);
            return;
        }
        if(password==null || password.length()==0)
        {
            Toast.makeText(this,"请输入密码",Toast.LENGTH_LONG).show();
            _loginButton.setEnabled(true);
            return;
        }
       // Saved before the request, so the remember choice sticks even when the login fails.
       saveConfig();
       new LoginAsyncTask(LoginActivity.this).execute(getString(R.string.servicer)+"android/login_client.so",
                                        loginId+"_"+getString(R.string.constantsId),password,"ios");
    }

    /**
     * 保存配置
     */
    private void saveConfig(){
        SharedPreferences.Editor editor=pres.edit();
        editor.putBoolean("rememberPsw",rememberPsw.isChecked());
        // The checked state is also saved, and loadConfig restores it.
        if(rememberPsw.isChecked()){
            editor.putString("loginId",_usernameText.getText().toString());
            editor.putString("passWord",_passwordText.getText().toString());
        }else{
            // Unchecking blanks the stored id and password, so the next launch shows empty fields.
            editor.putString("loginId","");
            editor.putString("passWord","");
        }
        // commit writes synchronously before the request starts.
        editor.commit();
    }

    /**
     * 读取配置
     */
    private void loadConfig(){
        // Defaults to an empty string when nothing has been saved yet.
        _usernameText.setText(pres.getString("loginId",""));
        _passwordText.setText(pres.getString("passWord",""));
        // The box is only ever checked here. When the saved flag is false, the layout's default
        // state is kept.
        if(pres.getBoolean("rememberPsw",false)){
            rememberPsw.setChecked(true);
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
     * 登陆执行异步任务
     */
    private class LoginAsyncTask extends AsyncTask<String,Integer,JSONObject> {

        private Context context;
        LoginAsyncTask(Context context){
            this.context=context;
        }

        @Override
        protected void onPreExecute(){
            // Kept in the activity field so onDestroy can dismiss it. Non-cancelable, so the user
            // waits for the response.
            progressDialog = new ProgressDialog(LoginActivity.this,R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("登录中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... postParams) {
            // Starts empty. If the post or the parse throws, this empty object is returned, and
            // getBoolean("success") then throws in onPostExecute, giving the network error toast.
            JSONObject jsonObject = new JSONObject();
            HashMap<String,String> postDataParams = new HashMap<String,String>();
            // Index 0 is the url, 1 the suffixed id, 2 the password and 3 the system tag.
            postDataParams.put("loginId", postParams[1]);
            postDataParams.put("loginPassword", postParams[2]);
            postDataParams.put("system",postParams[3]);
            try {
                String resultTxt = HttpKit.post(postParams[0],postDataParams);
                jsonObject = new JSONObject(resultTxt);
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
            return jsonObject;
        }

        @Override
        protected  void onPostExecute(JSONObject result){
            progressDialog.dismiss();
            PvsApplication pvsApp = (PvsApplication)getApplication();
            try{
                if(result.getBoolean("success")){

                    //比较版本号
                    if(result.getJSONObject("appVersion").getInt("version")>versionCode){

                        //有新版本要升级
                        url = result.getJSONObject("appVersion").getString("url");
                        // The login stops here; the screen stays until the user follows or
                        // dismisses the dialog.
                        rxDialogSureCancel.show();

                    }else {
                        //无需升级
                        pvsApp.setLoginId(loginId);
                        pvsApp.setPermitKey(result.getString("permitKey"));
                        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
                        startActivity(intent);
                        // finish removes the login screen, so Back from the map does not return
                        // here.
                        finish();
                    }

                }else{
                    // The server rejected the login, so the button is re-enabled and the server's
                    // msg text is shown.
                    _loginButton.setEnabled(true);
                    Toast.makeText(getApplicationContext(),result.getString("msg"),Toast.LENGTH_LONG).show();
                }
            }catch (JSONException je){
                _loginButton.setEnabled(true);
                Toast.makeText(getApplicationContext(),"网络连接异常",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


        }


    }

}
