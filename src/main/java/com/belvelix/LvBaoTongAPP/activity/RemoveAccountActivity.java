/*
 * Shows a screen whose one bound button opens RemoveAccountConfirmActivity, and on each resume
 * reports, once, a result code kept in PvsApplication. Two AsyncTask classes post form fields
 * through HttpKit on a worker thread and read the reply as JSON on the UI thread. Both share the
 * progressDialog field: onPreExecute fills it, and onPostExecute and onDestroy dismiss it. If the
 * reply fails to arrive or to parse, the task keeps an empty JSONObject, so reading its success
 * flag fails and the catch branch shows the error toast.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveAccountActivity extends NaviBaseActivity {

    private static final String TAG = "RemoveAccountActivity";

    /**
     * Receives clicks from the binder; only butScanner is wired to it, so the single case opens
     * the confirm screen.
     */
    @OnClick({R.id.butScanner})
    public void onclickTime(View v) {
        switch (v.getId()) {
            case R.id.butScanner:
                RxActivityTool.skipActivity(mContext, RemoveAccountConfirmActivity.class);
                break;
        }
    }

    private String postType = "getClientUserInfo";
    private PvsApplication pvsApp;
    /**
     * Holds the dialog of the most recently started task; each onPreExecute overwrites it, and
     * onDestroy dismisses whatever it holds at that time.
     */
    private ProgressDialog progressDialog;
    /**
     * Points back at this activity so the inner tasks can build dialogs and toasts from it.
     */
    private RemoveAccountActivity rdActivity;

    @Bind(R.id.butScanner)
    LinearLayout butScanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onResume, which reads and resets the result code stored there.
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;
        setContentView(R.layout.remove_account_lay);
        // Must follow setContentView, because the binder looks up butScanner in the layout just
        // set and fails if it is absent.
        ButterKnife.bind(this);
        initNaviToolbar();
        isSearchView = false;
    }

    private void payAction() {
        LoadAsyncTask loadTask = new LoadAsyncTask(this);
    }

    public void onResume() {
        super.onResume();
        // 1024 marks that no result is waiting; 0, -2 and -1 each pick their own message.
        if (pvsApp.getPayErrCode() != 1024) {
            String msg = "";
            if (pvsApp.getPayErrCode() == 0)
                msg = "微信充值成功";
            else if (pvsApp.getPayErrCode() == -2)
                msg = "微信充值取消";
            else if (pvsApp.getPayErrCode() == -1)
                msg = "微信充值失败";
            // The code is reset before the toast, so the same result is not shown again on the
            // next resume.
            pvsApp.setPayErrCode(1024);

            Toast.makeText(rdActivity, msg, Toast.LENGTH_LONG).show();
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

    /*
    *
    * 充值跳转异步请求
    *
    * */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Stays empty if the request or the parsing throws, and onPostExecute turns that into
            // the error toast.
            JSONObject result = new JSONObject();
            // The params are laid out as 0 the URL, 1 the phone, 2 the station id, 3 the amount
            // and 4 the app id; fewer than five values throw ArrayIndexOutOfBoundsException before
            // the try.
            HashMap<String, String> queryParam = new HashMap<String, String>();
            queryParam.put("phone", params[1]);
            queryParam.put("stationId", params[2]);
            // Strips the currency character, so an amount of "50元" is sent as "50".
            queryParam.put("money", params[3].replace("元", ""));
            queryParam.put("appid", params[4]);
            try {
                String httpResult = HttpKit.post(params[0], queryParam);
                result = new JSONObject(httpResult);
            } catch (Exception e) {
            }

            return result;
        }

        protected void onProgressUpdate(Integer... progress) {
        }

        protected void onPreExecute() {
            progressDialog = new ProgressDialog(RemoveAccountActivity.this.rdActivity,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                // getBoolean throws JSONException when the key is absent, as it is in the empty
                // object left by a failed request, and control lands in the catch.
                Boolean success = result.getBoolean("success");
                if (success) {


                } else {
                    Toast.makeText(RemoveAccountActivity.this.rdActivity, "请输入正确金额", Toast.LENGTH_LONG)
                            .show();
                }
            } catch (Exception e) {
                Toast.makeText(RemoveAccountActivity.this.rdActivity, "程序异常", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /*
    *
    * 用户信息异步请求
    *
    * */
    private class InfoAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        InfoAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Uses the same empty-object fallback as LoadAsyncTask, but here the exception is also
            // logged under TAG.
            JSONObject result = new JSONObject();
            HashMap<String, String> queryParam = new HashMap<String, String>();
            // The params are laid out as 0 the URL, 1 the loginId, 2 the permitKey and 3 the
            // postType.
            queryParam.put("loginId", params[1]);
            queryParam.put("permitKey", params[2]);
            queryParam.put("postType", params[3]);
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
            // Built on the activity and not on the application context, because a dialog needs an
            // activity window to show in.
            progressDialog = new ProgressDialog(RemoveAccountActivity.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                Boolean success = result.getBoolean("success");
                if (success) {
                    JSONObject userObj = result.getJSONObject("data");



                } else {
                    // On failure the server's msg is shown; if msg is missing, getString throws
                    // and the network error toast appears instead.
                    Toast.makeText(RemoveAccountActivity.this.getApplicationContext(),
                                            result.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                Toast.makeText(RemoveAccountActivity.this.getApplicationContext(),
                        "网络连接异常", Toast.LENGTH_LONG).show();
            }
        }
    }
}
