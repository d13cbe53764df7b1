/*
 * Screen for topping up an account balance through WeChat Pay. On create it registers with the
 * WeChat API, fills a three-column grid with fixed amounts whose selection lands in an amount text
 * view, and fetches the current balance. Tapping the pay button posts that amount to the server,
 * which returns prepay fields; these are packed into a PayReq and handed to WeChat. The payment
 * outcome comes back as a code stored on the application object, and onResume reads it, shows a
 * message, resets it and reloads the balance. Both background tasks share one progress dialog
 * field.
 */
package com.belvelix.LvBaoTongAPP.moneyCharge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.ProtocolActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends NaviBaseActivity {

    private static final String TAG = "RechargeActivity";

    @Bind(R.id.butScanner)
    LinearLayout butScanner;
    @Bind(R.id.balanceTextView)
    TextView balanceTextView;
    @Bind(R.id.protocolTextView)
    TextView protocolTextView;

    /**
     * Holds the selected amount text, for example "10元"; payAction reads it and the pay task
     * strips the 元 suffix before sending.
     */
    private TextView tv_money;

    /**
     * The same object as this; the pay task uses it as its context.
     */
    private RechargeActivity rdActivity;
    private PvsApplication pvsApp;
    /**
     * Each task's onPreExecute replaces this dialog and its onPostExecute dismisses it; onDestroy
     * dismisses whatever is still showing.
     */
    private ProgressDialog progressDialog;
    private IWXAPI msgApi;

    /**
     * Request type sent with every balance query.
     */
    private String postType = "getClientUserInfo";

    @OnClick({R.id.butScanner})
    public void onclickTime(View v) {
        // Only the scanner button is routed here; any other id does nothing.
        switch (v.getId()) {
            case R.id.butScanner:
                payAction();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pvsApp = (PvsApplication) this.getApplication();
        rdActivity = this;
        setContentView(R.layout.recharge_lay);
        ButterKnife.bind(this);
        initNaviToolbar();
        isSearchView = false;

        // 向微信注册
        msgApi = WXAPIFactory.createWXAPI(mContext, getString(R.string.appid), false);
        // Registers the app id with WeChat so that the later sendReq call targets this app.
        msgApi.registerApp(getString(R.string.appid));

        tv_money = (TextView) findViewById(R.id.text);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        // Three columns, so the five preset amounts lay out as a row of three and a row of two.
        final GridLayoutManager layoutManager = new GridLayoutManager(RechargeActivity.this, 3);
        // Every preset starts unselected, and each label carries the 元 suffix that the pay request
        // removes.
        List<MoneyEntity> moneyEntities=new ArrayList<>();
        moneyEntities.add(new MoneyEntity("5元",false));
        moneyEntities.add(new MoneyEntity("10元",false));
        moneyEntities.add(new MoneyEntity("30元",false));
        moneyEntities.add(new MoneyEntity("50元",false));
        moneyEntities.add(new MoneyEntity("100元",false));
        MyAdapter adapter = new MyAdapter(moneyEntities, RechargeActivity.this);

        // The amount the adapter reports replaces the text in tv_money, and that text is what
        // payAction sends.
        adapter.setMoneyInputListener(new MoneyInputListener() {
            @Override
            public void onGetMoneyInput(String money) {
                tv_money.setText(money);
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(mContext, ProtocolActivity.class);
            }
        });
        // The balance loads once here and again in onResume after each payment result.
        InfoAction();
    }


    private void InfoAction() {
        InfoAsyncTask InfoTask = new InfoAsyncTask(RechargeActivity.this);
        // Arguments in order are the endpoint URL, the login id joined to the station constant
        // with an underscore, the permit key and the post type; doInBackground reads them by these
        // indexes.
        InfoTask.execute(getString(R.string.servicer) + "android/clientController.so", pvsApp.getLoginId() + "_" + getString(R.string.constantsId), pvsApp.getPermitKey(), postType);
    }

    @Override
    protected void onDestroy() {
        // A request still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private class InfoAsyncTask extends AsyncTask<String, Integer, JSONObject> {

        private Context context;

        InfoAsyncTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected JSONObject doInBackground(String... uri) {
            // If the post or the parsing fails, this empty object is returned, so getBoolean in
            // onPostExecute throws JSONException and the network error toast appears.
            JSONObject json = new JSONObject();
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("loginId", uri[1]);
            maps.put("permitKey", uri[2]);
            maps.put("postType", uri[3]);
            try {
                json = new JSONObject(HttpKit.post(uri[0], maps));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Closes the dialog from onPreExecute whatever the outcome.
            progressDialog.dismiss();
            try {
                if (result.getBoolean("success")) {
                    JSONObject dataObject = result.getJSONObject("data");

                    balanceTextView.setText("余额：" + dataObject.getString("balance") + " 元");
                } else {
                    // When the success flag is false, the server's msg text is shown instead of a
                    // balance.
                    Toast.makeText(RechargeActivity.this.getApplicationContext(), result.getString("msg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(RechargeActivity.this.getApplicationContext(), "网络连接异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(RechargeActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    private void payAction() {
        LoadAsyncTask loadTask = new LoadAsyncTask(RechargeActivity.this);
        // Sends the URL, the login id with the station suffix as the phone, the station constant,
        // the current amount text and the app id.
        loadTask.execute(getString(R.string.servicer) + "weixin/app_pay.so", pvsApp.getLoginId() + "_" + getString(R.string.constantsId), getString(R.string.constantsId), tv_money.getText()+"", getString(R.string.appid));
    }

    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context ctx) {
            context = ctx;
        }

        @Override
        protected JSONObject doInBackground(String... uri) {
            JSONObject json = new JSONObject();
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("phone", uri[1]);
            maps.put("stationId", uri[2]);
            // Removes the currency suffix, so "30元" becomes "30".
            maps.put("money", uri[3].replace("元",""));
            maps.put("appid", uri[4]);
            try {
                // On failure the empty object is returned; getBoolean then throws in onPostExecute
                // and the catch there shows the program error toast.
                json = new JSONObject(HttpKit.post(uri[0], maps));
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return json;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            progressDialog.dismiss();
            try {
                if (result.getBoolean("success")) {
                    // The prepay id, nonce, timestamp and signature come from the server response,
                    // the app and partner ids come from resources, and packageValue is the fixed
                    // value that WeChat Pay's app flow expects.
                    PayReq request = new PayReq();
                    request.appId = rdActivity.getString(R.string.appid);
                    request.partnerId = rdActivity.getString(R.string.partnerid);
                    request.prepayId = result.getString("prepay_id");
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = result.getString("nonce_str");
                    request.timeStamp = result.getString("timestamp");
                    request.sign = result.getString("sign");

                    // Hands control to the WeChat app; no result comes back here, and the outcome
                    // arrives later through the application's pay error code read in onResume.
                    msgApi.sendReq(request);
                } else {
                    // A false success flag from the pay endpoint is reported to the user as an
                    // invalid amount.
                    Toast.makeText(rdActivity, "请输入正确金额", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Catches missing response fields as well as the empty-object fallback.
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 1024 means no result is pending; any other value is a payment outcome to report once.
        if (pvsApp.getPayErrCode() != 1024) {
            String text = "";

            // 0 means success, -2 cancelled and -1 failed, matching WeChat's response codes; any
            // other value leaves the text empty.
            if (pvsApp.getPayErrCode() == 0) {
                text = "微信充值成功";
            } else if (pvsApp.getPayErrCode() == -2) {
                text = "微信充值取消";
            } else if (pvsApp.getPayErrCode() == -1) {
                text = "微信充值失败";
            }
            // Reset before the message is shown, so the same outcome is not reported again on the
            // next resume.
            pvsApp.setPayErrCode(1024);

            Toast.makeText(rdActivity, text, Toast.LENGTH_LONG).show();

            // Reloads the balance so it reflects the charge.
            InfoAction();
        }
    }

}
