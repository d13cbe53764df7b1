/*
 * Shows the details of one charge record fetched from the server. onCreate reads a JSON string
 * from the launching intent's "json" extra, takes its "ids" value and starts LoadAsyncTask, which
 * posts it with the login id, permit key and postType to the manage endpoint. The task's
 * onPreExecute shows a blocking progress dialog held in the activity's progressDialog field, and
 * doInBackground does the HTTP post off the main thread. onPostExecute then dismisses the dialog
 * and either writes the record into the fourteen bound TextViews or shows the server's message;
 * onDestroy uses the same dialog field.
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

/**
 * 消费明细页面
 */
public class ChargeRecordDetailActivity extends NaviBaseActivity {

    @Bind(R.id.TextView_1_1)
    TextView  textView_1_1;

    @Bind(R.id.TextView_1_2)
    TextView  textView_1_2;
    @Bind(R.id.TextView_2_1)
    TextView  textView_2_1;
    @Bind(R.id.TextView_2_2)
    TextView  textView_2_2;
    @Bind(R.id.TextView_3_1)
    TextView  textView_3_1;
    @Bind(R.id.TextView_3_2)
    TextView  textView_3_2;
    @Bind(R.id.TextView_4_1)
    TextView  textView_4_1;
    @Bind(R.id.TextView_4_2)
    TextView  textView_4_2;
    @Bind(R.id.TextView_5_1)
    TextView  textView_5_1;
    @Bind(R.id.TextView_5_2)
    TextView  textView_5_2;
    @Bind(R.id.TextView_6_1)
    TextView  textView_6_1;
    @Bind(R.id.TextView_6_2)
    TextView  textView_6_2;

    @Bind(R.id.TextView_7_1)
    TextView  textView_7_1;
    @Bind(R.id.TextView_7_2)
    TextView  textView_7_2;

    private static final String TAG = "ChargeRecordDetailActivity";

    /**
     * Source of the login id and permit key that each request carries.
     */
    private PvsApplication pvsApp;

    /**
     * Outer-activity reference the inner task uses as the context for its dialog and toasts.
     */
    private ChargeRecordDetailActivity rdActivity;

    /**
     * Set by each task's onPreExecute and dismissed by its onPostExecute and by onDestroy; null
     * until the first task starts.
     */
    private ProgressDialog progressDialog;

    /**
     * Sent unchanged as the postType form field of the request from this screen.
     */
    private String postType = "chargeRecordDetail";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pvsApp = (PvsApplication) getApplication();

        rdActivity = this;
        setContentView(R.layout.activity_charge_record_detail);
        // Binding must follow setContentView, because the binder's required lookups search the
        // layout just set.
        ButterKnife.bind(this);

        initNaviToolbar();

        Bundle bundle = getIntent().getExtras();
        String jsonString = bundle.getString("json");
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // Argument order matters because doInBackground reads them by index: 0 the URL, 1 the
            // login id, 2 the permit key, 3 postType, 4 the ids value.
            new LoadAsyncTask(this).execute(
                    getString(R.string.servicer) + "android/manageController.so",
                    pvsApp.getLoginId(),
                    pvsApp.getPermitKey(),
                    postType,
                    jsonObject.getString("ids")
            );
        } catch (JSONException e) {
            // If the extra is not valid JSON or lacks "ids", only the stack trace is printed: no
            // request is made and every field stays blank.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu_1, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The base call still runs, but true is returned whatever it yields, so the menu is
        // displayed.
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        // Returns true regardless of the base result, letting the menu open.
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
     * Each execute call runs one request; an instance can run only once, as AsyncTask requires.
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject>
    {
        /**
         * The activity passed in, used only to switch to the login screen when the server reports
         * falseType 1.
         */
        private Context context;

        LoadAsyncTask(Context context)
        {
            this.context = context;
        }

        protected JSONObject doInBackground(String... params)
        {
            // Starts as an empty object so that a network or parse failure still returns a
            // non-null result; onPostExecute then hits a JSONException on the missing "success"
            // key and shows the generic error toast.
            JSONObject resultJson = new JSONObject();
            HashMap<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("loginId",             params[1]);
            stringMap.put("permitKey",           params[2]);
            stringMap.put("postType",            params[3]);
            stringMap.put("ids",                 params[4]);

            try {
                // HttpKit.post sends the map to the URL in params[0]; unless its reply text parses
                // as a JSON object, the catch keeps the empty result.
                resultJson = new JSONObject(HttpKit.post(params[0], stringMap));
            } catch (Exception e) {
            }
            return resultJson;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs on the main thread after doInBackground; the dialog is closed first so it goes
            // away whichever branch follows.
            progressDialog.dismiss();
            try {
                if (jsonObject.getBoolean("success")) {
                    JSONObject chargeJson = jsonObject.getJSONObject("chargejson");
                    // Times arrive as strings of epoch milliseconds; an empty or non-numeric value,
                    // as an unfinished charge has, throws NumberFormatException, handled below.
                    Long beginTime = Long.parseLong(chargeJson.getString("beginTime"));
                    Long endTime = Long.parseLong(chargeJson.getString("endTime"));
                    Long createTime = Long.parseLong(chargeJson.getString("createTime"));
                    // Leading spaces pad most values; the card number, car number and the three
                    // formatted times are set without them.
                    textView_1_1.setText("    " + chargeJson.getString("mName"));
                    textView_2_1.setText(chargeJson.getString("cardNo"));
                    textView_3_1.setText("    " + chargeJson.getString("chargeKwh") + "kwh");
                    textView_4_1.setText(DateTimeTool.getTimeStr(new Date(beginTime)));
                    textView_5_1.setText("    " + chargeJson.getString("beginSoc") + "%");
                    textView_6_1.setText(chargeJson.getString("carNumber"));

                    String payTypeCode = chargeJson.getString("payType");
                    // Maps the payment code to a label: "0" gives the first label, "1" the second,
                    // and any other code, such as "2" or "", the third.
                    String payType = payTypeCode.equals("0") ?
                            "刷卡支付" :
                            payTypeCode.equals("1") ?
                                    "微信支付" :
                                    "其他支付";
                    textView_7_1.setText("    " + payType);

                    textView_1_2.setText("    " + chargeJson.getString("chargeStationName"));
                    textView_2_2.setText("    " + chargeJson.getString("timeDate"));
                    textView_3_2.setText("    ¥" + chargeJson.getString("chargeFee"));
                    textView_4_2.setText(DateTimeTool.getTimeStr(new Date(endTime)));
                    textView_5_2.setText("    " +chargeJson.getString("endSoc") + "%");
                    textView_6_2.setText(DateTimeTool.getTimeStr(new Date(createTime)));
                    textView_7_2.setText("    " + chargeJson.getString("crgMemo"));
                } else {
                    // The message toast is shown before falseType is read, so a reply without
                    // falseType shows it and then the generic error toast as well.
                    Toast.makeText(rdActivity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // falseType 1 sends the user to LoginActivity through
                    // skipActivityAndFinishAll; any other value stays on this screen.
                    if (jsonObject.getInt("falseType") == 1)
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                }
            } catch (JSONException | NumberFormatException e) {
                // Covers malformed replies and unparseable times; the times are parsed before any
                // setText, but a JSONException partway through leaves the fields already set
                // showing their new text.
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the field is set before
            // onPostExecute dismisses it; setCancelable(false) means a back press cannot close it
            // before the reply arrives.
            progressDialog = new ProgressDialog(rdActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
