/*
 * Lets the user type a device code instead of scanning it and checks the code with the server.
 * Submit posts the code through LoadAsyncTask behind a dialog that cannot be cancelled. When both
 * the outer and inner success flags are true, the reply's data object goes as JSON text to
 * ScannerResultActivity and this screen closes. Otherwise a toast shows the server's message, and
 * the back icon simply closes the screen.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手输二维码
 */
public class ScannerInputActivity extends com.belvelix.LvBaoTongAPP.base.BaseActivity {

    private static final String TAG = "ScannerInputActivity";
    private String postType = "js_charge";
    private PvsApplication pvsApp;
    private ScannerInputActivity rdActivity;
    /**
     * A new one is created by each submit in onPreExecute and dismissed in onPostExecute.
     * onDestroy also dismisses it if one exists.
     */
    private ProgressDialog progressDialog;
    @Bind(R.id.action_bar_back)
    ImageView actionBarBack;

    @Bind(R.id.text_code)
    TextView text_code;

    @OnClick({R.id.action_bar_back, R.id.submit_btn})
    public void onclickTime(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.submit_btn:
                // Each press starts its own request, covered by the dialog until the reply.
                // Arguments by index: URL, loginId_constantsId, permit key, post type, typed code,
                // loginId, constantsId.
                LoadAsyncTask loadAsyncTask = new LoadAsyncTask(this);
                loadAsyncTask.execute(getString(R.string.servicer) + "android/clientController.so", pvsApp.getLoginId() + "_" + getString(R.string.constantsId), pvsApp.getPermitKey(), postType, text_code.getText().toString(), pvsApp.getLoginId(), getString(R.string.constantsId));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.activity_scanner_input);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // A request still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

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
            progressDialog.setMessage("获取验证码中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            String url = params[0];
            // Stays empty when the request or parsing fails. onPostExecute's getBoolean then
            // throws JSONException and shows the connection toast.
            JSONObject json = new JSONObject();
            HashMap<String, String> apiParam = new HashMap<String, String>();
            apiParam.put("loginId", params[1]);
            apiParam.put("permitKey", params[2]);
            apiParam.put("postType", params[3]);
            // The typed text is sent as it is, so an empty field goes as an empty deviceCode and
            // the server's reply decides.
            apiParam.put("deviceCode", params[4]);
            apiParam.put("phone", params[1]);
            apiParam.put("id", params[6]);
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
            progressDialog.dismiss();
            try {

                // The outer success means the request was handled, and its msg is shown otherwise.
                // Only the inner success opens the result screen, and the inner msg is shown when
                // it is false.
                if (json.getBoolean("success")) {
                    JSONObject data = json.getJSONObject("data");
                    if (data.getBoolean("success")) {
                        Intent intent = new Intent(ScannerInputActivity.this, ScannerResultActivity.class);
                        // The whole data object travels as its JSON text in the string extra
                        // "data".
                        intent.putExtra("data", data.toString());
                        ScannerInputActivity.this.startActivity(intent);
                        // Finishing here removes this input screen from the back stack, so going
                        // back from the result screen does not return to it.
                        ScannerInputActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), data.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_LONG).show();
            }
        }
    }
}
