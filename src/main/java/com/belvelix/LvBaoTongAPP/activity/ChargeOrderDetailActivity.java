/*
 * Shows one charging order's details. The screen receives the order as JSON text in its intent
 * extras, takes its outTradeNo, and asks the server for the full record on a background task.
 * onCreate must inflate the layout and bind views before starting the task, since onPostExecute
 * writes straight into those fields. onPreExecute, onPostExecute and onDestroy share the
 * progressDialog field to show and close the loading indicator. onPostExecute then either fills
 * the fourteen text views or reports the server's message.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.tool.DateTimeTool;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeOrderDetailActivity extends NaviBaseActivity {
    private static final String TAG = ChargeOrderDetailActivity.class.getSimpleName();

    private ChargeOrderDetailActivity rdActivity;
    private PvsApplication pvsApp;
    private ProgressDialog progressDialog;
    /**
     * Posted as the postType field; the list screen posts a different value to the same endpoint
     * URL.
     */
    private String postType = "OrderDetail";

    @Bind(R.id.TextView_1_1)
    TextView textView_1_1;
    @Bind(R.id.TextView_2_1)
    TextView textView_2_1;
    @Bind(R.id.TextView_3_1)
    TextView textView_3_1;
    @Bind(R.id.TextView_4_1)
    TextView textView_4_1;
    @Bind(R.id.TextView_5_1)
    TextView textView_5_1;
    @Bind(R.id.TextView_6_1)
    TextView textView_6_1;
    @Bind(R.id.TextView_7_1)
    TextView textView_7_1;

    @Bind(R.id.TextView_1_2)
    TextView textView_1_2;
    @Bind(R.id.TextView_2_2)
    TextView textView_2_2;
    @Bind(R.id.TextView_3_2)
    TextView textView_3_2;
    @Bind(R.id.TextView_4_2)
    TextView textView_4_2;
    @Bind(R.id.TextView_5_2)
    TextView textView_5_2;
    @Bind(R.id.TextView_6_2)
    TextView textView_6_2;
    @Bind(R.id.TextView_7_2)
    TextView textView_7_2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;

        setContentView(R.layout.activity_charge_order_detail);
        ButterKnife.bind(this);

        initNaviToolbar();

        // The caller must supply a "json" string extra whose object holds outTradeNo. A malformed
        // string or a missing key lands in the catch below, and no request is sent.
        Bundle bundle = getIntent().getExtras();

        try {
            JSONObject json = new JSONObject(bundle.getString("json"));
            // Arguments are positional: URL, login id, permit key, post type, order number.
            // doInBackground reads them back as params[0] to params[4], so both sides must change
            // together.
            new LoadAsyncTask(this).execute(getString(R.string.servicer) + "android/manageController.so",
                    pvsApp.getLoginId(), pvsApp.getPermitKey(), postType, json.getString("outTradeNo"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
    public void onBackPressed() {
        super.onBackPressedsuper();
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
     * 获取订单详情数据
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        /**
         * Runs off the UI thread: posts the four fields as a form map and parses the reply.
         */
        @Override
        protected JSONObject doInBackground(String... params) {
            // Starts as an empty object, so any failure, network or parse, returns it.
            // onPostExecute then fails on the missing success key and shows the generic error
            // toast.
            JSONObject json = new JSONObject();
            HashMap<String, String> keyValue = new HashMap<>();
            keyValue.put("loginId", params[1]);
            keyValue.put("permitKey", params[2]);
            keyValue.put("postType", params[3]);
            keyValue.put("outTradeNo", params[4]);
            try {
                String result = HttpKit.post(params[0], keyValue);
                json = new JSONObject(result);
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // onPreExecute created the dialog on the UI thread before the background work began,
            // so the field is set here.
            progressDialog.dismiss();
            try {
                // When success is false, msg is shown. If falseType is also 1, the user is sent to
                // LoginActivity through RxActivityTool.skipActivityAndFinishAll.
                if (json.getBoolean("success")) {
                    JSONObject orderJson = json.getJSONObject("orderJson");

                    // Times arrive as strings of epoch milliseconds; an empty or non-numeric value,
                    // as an unfinished charge has, throws NumberFormatException, handled below.
                    Long beginTime = Long.parseLong(orderJson.getString("beginTime"));
                    Long endTime = Long.parseLong(orderJson.getString("endTime"));
                    Long createTime = Long.parseLong(orderJson.getString("createTime"));

                    // Values are shown as sent. Some get four leading spaces, while the card
                    // number, the car number and the three formatted times do not.
                    textView_1_1.setText("    " + orderJson.getString("mName"));
                    textView_2_1.setText(orderJson.getString("cardNo"));
                    textView_3_1.setText("    "+orderJson.getString("chargeKwh") + "kwh");
                    // The epoch milliseconds become a Date that DateTimeTool formats; the end and
                    // create times below are handled the same way.
                    textView_4_1.setText(DateTimeTool.getTimeStr(new Date(beginTime)));
                    textView_5_1.setText("    "+orderJson.getString("beginSoc") + "%");
                    textView_6_1.setText(orderJson.getString("carNumber"));
                    String payType = orderJson.getString("payType");
                    String payTypeName;
                    // Only "0" and "1" pick their specific labels; any other value falls through
                    // to the generic label.
                    if(payType.equals("0")){
                        payTypeName="刷卡支付";
                    } else if(payType.equals("1")){
                        payTypeName="微信支付";
                    } else{
                        payTypeName="其他支付";
                    }
                    textView_7_1.setText("    "+payTypeName);

                    textView_1_2.setText("    " + orderJson.getString("chargeStationName"));
                    textView_2_2.setText("    " + orderJson.getString("timeDate"));
                    textView_3_2.setText("    ¥" + orderJson.getString("chargeFee"));
                    textView_4_2.setText(DateTimeTool.getTimeStr(new Date(endTime)));
                    textView_5_2.setText("    " + orderJson.getString("endSoc") + "%");
                    textView_6_2.setText(DateTimeTool.getTimeStr(new Date(createTime)));
                    textView_7_2.setText("    " + orderJson.getString("crgMemo"));
                } else {
                    Toast.makeText(rdActivity, json.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                    if (json.getInt("falseType") == 1) {
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                // A time that fails to parse stops the method before any text view is written. A
                // missing key later stops it partway, leaving the earlier views already filled.
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so back does not dismiss it; only onPostExecute or onDestroy closes
            // it.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }
}
