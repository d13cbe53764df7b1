/*
 * Lists prepay charging orders page by page, optionally filtered by the text in phoneNum. offset,
 * limit and total together hold the paging state. onCreate and the search button reset them and
 * call loadData, while the previous and next buttons shift offset by one page and call loadData.
 * loadData trims limit to what remains, then starts a background POST. The reply sets total, the
 * page label and button visibility, and initCardView rebuilds the RecyclerView's list from the
 * returned rows.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.pojo.Alert;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.view_adapter.OrderListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 预付款充电订单列表
 */

public class ChargeOrderPrepayActivity extends NaviBaseActivity {
    private static final String TAG = ChargeOrderPrepayActivity.class.getSimpleName();

    private ChargeOrderPrepayActivity rdActivity;
    private PvsApplication pvsApp;
    private ProgressDialog progressDialog;
    private RecyclerView mRecyclerView;
    private JSONArray itemArray;
    private String postType = "OrderPrepayList";
    /**
     * Page size: offset only ever moves in steps of this value, and limit is never set above it.
     */
    private int limitValue = 10;
    private int limit;

    @Bind(R.id.phoneNum)
    EditText phoneNum;

    @Bind(R.id.pagenow)
    TextView pagenow;
    @Bind(R.id.lastPage)
    TextView lastPage;
    @Bind(R.id.nextPage)
    TextView nextPage;
    @OnClick({R.id.lastPage, R.id.nextPage, R.id.btn_select})
    public void onclickSwitch(View view) {
        // Previous and next only move offset and reload. Search also resets total and offset, so
        // loadData requests a full first page instead of trimming against a total from the old
        // filter.
        switch(view.getId()){
            case R.id.lastPage:
                offset -=limitValue;
                loadData();
                break;
            case R.id.nextPage:
                offset +=limitValue;
                loadData();
                break;
            case R.id.btn_select:
                total = 0;
                offset = 0;
                limit=limitValue;
                loadData();
                break;
        }
    }

    private OrderListAdapter myCardViewAdapter;
    private List<Alert> cardItemList = new ArrayList<>();

    /**
     * Record count from the last successful reply. A value of 0 means not yet known, which makes
     * loadData keep limit as it was set.
     */
    private int total=0;
    /**
     * Index of the first record on the current page, always a multiple of limitValue.
     */
    private int offset=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry even though the screen holds the phoneNum field.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pvsApp = (PvsApplication) getApplication();
        rdActivity = this;

        setContentView(R.layout.activity_charge_order_prepay);
        ButterKnife.bind(this);

        initNaviToolbar();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_alert_list);
        GridLayoutManager mlayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mlayoutManager);

        total = 0;
        offset = 0;
        limit=limitValue;
        loadData();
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

    /**
     * Replaces the list contents with one Alert per row and installs a fresh adapter, so each page
     * load fully redraws the list.
     */
    private void initCardView(JSONArray json) {
        cardItemList.clear();
        itemArray = json;
        for (int i = 0; i < json.length(); i++) {
            Alert alert = new Alert();
            try {
                JSONObject orderJson = json.getJSONObject(i);
                alert.setName(orderJson.getString("outTradeNo"));
                alert.setStartTime(orderJson.getString("userMobilePhone"));
                alert.setFee(orderJson.getString("orderFee"));
                // Alert's fields carry order data: name takes the trade number, start time the
                // phone and fee the order fee. kwh takes a payment label: pending for payStatus 0,
                // paid for any other value.
                alert.setKwh(orderJson.getInt("payStatus") == 0 ? "待支付" : "已支付");

            } catch (JSONException e) {
                // A row with a missing key is still added, holding only the fields set before the
                // failing one.
                e.printStackTrace();
            }
            cardItemList.add(alert);
        }

        myCardViewAdapter = new OrderListAdapter(cardItemList);
        // 为mRecyclerView设置适配器
        mRecyclerView.setAdapter(myCardViewAdapter);
        // 为mRecyclerView的每一项设置监听器
        myCardViewAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    private void loadData() {
        // Once total is known, the request asks only for what is left, capped at one page. Total
        // 23 at offset 20 gives limit 3; at offset 10 it gives 13, capped to 10.
        if(total>0) {
            limit = total - offset;
            if (limit > limitValue) {
                limit = limitValue;
            }
        }

        // Arguments are positional and map to params[0] to params[6] in doInBackground: URL, login
        // id, permit key, post type, offset, limit and the search text.
        new LoadAsyncTask(this).execute(getString(R.string.servicer) + "android/manageController.so",
                pvsApp.getLoginId(), pvsApp.getPermitKey(), postType, offset + "", limit + "", phoneNum.getText().toString());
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
     * 获取订单列表数据
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // An empty object is returned on any network or parse failure; onPostExecute then
            // shows the generic error toast.
            JSONObject json = new JSONObject();
            HashMap<String, String> keyValue = new HashMap<>();
            keyValue.put("loginId", params[1]);
            keyValue.put("permitKey", params[2]);
            keyValue.put("postType", params[3]);
            keyValue.put("offset", params[4]);
            keyValue.put("limit", params[5]);
            keyValue.put("search", params[6]);
            try {
                String result = HttpKit.post(params[0], keyValue);
                json = new JSONObject(result);
            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            progressDialog.dismiss();
            try {
                if (json.getBoolean("success")) {
                    // orderList is read as a string and parsed again into an object carrying total
                    // and rows.
                    JSONObject orderJson = new JSONObject(json.getString("orderList"));
                    total=orderJson.getInt("total");
                    // The page number comes from offset: offset 20 with page size 10 shows page 3.
                    pagenow.setText("第"+(offset/limitValue+1)+"页   总共"+total+"条记录");
                    // The buttons show only when results span more than one page.
                    if(total>limitValue){
                        if(offset==0){
                            lastPage.setVisibility(View.INVISIBLE);
                        }else{
                            lastPage.setVisibility(View.VISIBLE);
                        }
                        // Next shows while records remain past this page. Total 23 at offset 10
                        // leaves 13, so it shows; at offset 20 only 3 remain, so it hides.
                        if((total-offset)>limitValue){
                            nextPage.setVisibility(View.VISIBLE);
                        }else{
                            nextPage.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        lastPage.setVisibility(View.INVISIBLE);
                        nextPage.setVisibility(View.INVISIBLE);
                    }
                    initCardView(orderJson.getJSONArray("rows"));

                } else {
                    Toast.makeText(rdActivity, json.getString("msg"), Toast.LENGTH_LONG)
                            .show();
                    if (json.getInt("falseType") == 1) {
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    }
                }
            } catch (JSONException e) {
                // A missing key in the reply lands here, including success in the empty object
                // from a failed request. The list keeps showing its previous rows.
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

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }
}
