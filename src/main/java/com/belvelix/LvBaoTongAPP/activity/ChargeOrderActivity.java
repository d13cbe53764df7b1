/*
 * Lists charge orders between two chosen days, optionally filtered by the text in the phone field,
 * one page of ten rows at a time. onCreate binds the views and calls selectNow, which sets both
 * days to today and runs the first query. After that, the date dialogs set startTime and endTime,
 * and btn_select resets paging and queries again. valudate checks the range and calls loadData,
 * which works out the row count and starts LoadAsyncTask. The task posts to the server off the
 * main thread, then updates the page label, the paging buttons and the card list. The paging state
 * in total, offset and limit is shared by the click handler, loadData and the task's result.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.vondear.rxtools.view.dialog.RxDialogWheelYearMonthDay;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.pojo.Alert;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.tool.DateTimeTool;
import com.belvelix.LvBaoTongAPP.view_adapter.OrderListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeOrderActivity extends NaviBaseActivity {
    private static final String TAG = "ChargeOrderActivity";
    @Bind(R.id.phoneNum)
    EditText phoneNum;
    @Bind(R.id.time1)
    TextView time1;
    @Bind(R.id.time2)
    TextView time2;
    @Bind(R.id.lastPage)
    TextView lastPage;
    @Bind(R.id.nextPage)
    TextView nextPage;
    @Bind(R.id.pagenow)
    TextView pagenow;
    private RxDialogWheelYearMonthDay mRxDialog1;
    private RxDialogWheelYearMonthDay mRxDialog2;
    private PvsApplication pvsApp;
    /**
     * Sent as the postType parameter with every request.
     */
    private String postType = "OrderList";
    private ChargeOrderActivity rdActivity;
    /**
     * An empty string means no start has been chosen; valudate refuses to query until both times
     * are set.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Number of rows asked for in the next request; loadData derives it from total and offset.
     */
    private int limit;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private ProgressDialog progressDialog;
    /**
     * Row count from the last successful response; 0 means unknown, so loadData leaves limit as
     * the caller set it.
     */
    private int total = 0;
    private int limitValue = 10;
    /**
     * Index of the first row on the current page, always moved in steps of limitValue.
     */
    private int offset = 0;
    /**
     * Raw rows of the page on screen, kept so that a tapped card position can be mapped back to
     * its JSON.
     */
    private JSONArray itemArray;
    private RecyclerView recyclerView;

    /**
     * lastPage and nextPage move one page and reload with the same range, for example offset 10
     * becomes 0 or 20. onPostExecute hides whichever button would step outside the results.
     */
    @OnClick({R.id.time1, R.id.time2, R.id.btn_select, R.id.nextPage, R.id.lastPage})
    public void onclickSwitch(View view) {
        switch (view.getId()) {
            case R.id.lastPage:
                offset -= limitValue;
                loadData();
                break;
            case R.id.nextPage:
                offset += limitValue;
                loadData();
                break;
            case R.id.time1:
                // The dialog is built on first use only and reused after that, so it keeps the
                // last wheel position.
                if (mRxDialog1 == null)
                    initRxDialog1();
                mRxDialog1.show();
                break;
            case R.id.time2:
                if (mRxDialog2 == null)
                    initRxDialog2();
                mRxDialog2.show();
                break;
            case R.id.btn_select:
                // Resetting total to 0 stops the previous search's count from capping limit for
                // the new search, and the new search starts on page 1.
                total = 0;
                offset = 0;
                limit = limitValue;
                valudate();
                break;
            default:

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry, even though the phone field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pvsApp = (PvsApplication) getApplication();
        // Held so the listeners and the inner task can use the activity as a Context.
        rdActivity = this;
        setContentView(R.layout.activity_charge_order);
        ButterKnife.bind(this);
        initNaviToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_alert_list);
        GridLayoutManager layoutManager = new GridLayoutManager(ChargeOrderActivity.this, 1);
        recyclerView.setLayoutManager(layoutManager);
        // Must run after ButterKnife.bind, because selectNow writes to time1 and time2.
        selectNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //初始化菜单
        getMenuInflater().inflate(R.menu.toolbar_menu_1, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        //初始化菜单时会执行该函数 可在此函数中动态的设置菜单视图效果
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        //菜单被打开时调用此函数
        super.onMenuOpened(featureId, menu);
        return true;
    }

    private void initRxDialog1(){
        // Wheel limited to the years 2017 through this one; the day checkbox is hidden.
        mRxDialog1 = new RxDialogWheelYearMonthDay(this,2017,Calendar.getInstance().get(Calendar.YEAR));
        mRxDialog1.getCheckBoxDay().setVisibility(View.INVISIBLE);
        mRxDialog1.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label shows the chosen day, while startTime holds the start of that day in
                // the form sdf parses.
                time1.setText(mRxDialog1.getSelectorYear() +"年"+ mRxDialog1.getSelectorMonth()+"月"+ mRxDialog1.getSelectorDay()+"日");
                startTime = mRxDialog1.getSelectorYear()+"-"+ mRxDialog1.getSelectorMonth()+"-"+ mRxDialog1.getSelectorDay()+" 00:00:00";
                mRxDialog1.cancel();
            }
        });
        mRxDialog1.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRxDialog1.cancel();
            }
        });
    }

    private void initRxDialog2(){
        mRxDialog2 = new RxDialogWheelYearMonthDay(this,2017,Calendar.getInstance().get(Calendar.YEAR));
        mRxDialog2.getCheckBoxDay().setVisibility(View.INVISIBLE);
        mRxDialog2.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                time2.setText(mRxDialog2.getSelectorYear() +"年"+ mRxDialog2.getSelectorMonth()+"月"+ mRxDialog2.getSelectorDay()+"日");
                // Ending at 23:59:59 takes in the whole last day, so the same day in both dialogs
                // is a valid range: 00:00:00 is before 23:59:59.
                endTime = mRxDialog2.getSelectorYear()+"-"+mRxDialog2.getSelectorMonth()+"-"+mRxDialog2.getSelectorDay()+" 23:59:59";
                mRxDialog2.cancel();
            }
        });
        mRxDialog2.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRxDialog2.cancel();
            }
        });
    }

    /**
     * Queries only when both times are set and the start is before the end. If the two times are
     * equal, neither branch runs. A parse failure only prints a stack trace, and no request is
     * sent.
     */
    private void valudate(){
        if(startTime.length()==0){
            Toast.makeText(rdActivity, "请选择开始时间", Toast.LENGTH_LONG).show();
        }else{
            if(endTime.length()==0){
                Toast.makeText(rdActivity, "请选择结束时间", Toast.LENGTH_LONG).show();
            }else{
                try {
                    Date dt1 = sdf.parse(startTime);
                    Date dt2 = sdf.parse(endTime);
                    Calendar c1 = Calendar.getInstance();
                    Calendar c2 = Calendar.getInstance();
                    c1.setTime(dt1);
                    c2.setTime(dt2);
                    if(c1.before(c2)){
                        loadData();
                    }else if(c1.after(c2)){
                        Toast.makeText(rdActivity, "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the list with one card per row, in row order. outTradeNo goes to name,
     * userMobilePhone to kwh and orderFee to fee. payTime is read as epoch milliseconds and
     * formatted into startTime. When a key is missing, the card is still added with the fields set
     * before the failure.
     */
    private void initCardView(JSONArray array){
        cardItemList.clear();
        itemArray = array;
        for(int i=0;i<array.length();i++){
            Alert item = new Alert();
            try {
                JSONObject oneRec = array.getJSONObject(i);
                item.setName(oneRec.getString("outTradeNo"));
                item.setKwh(oneRec.getString("userMobilePhone"));
                item.setFee(oneRec.getString("orderFee"));
                Long timelong = Long.parseLong(oneRec.getString("payTime"));
                Date date = new Date(timelong);
                item.setStartTime(DateTimeTool.getTimeStr(date));
            }catch(JSONException e){
                e.printStackTrace();
            }
            cardItemList.add(item);
        }
        // A new adapter is attached on every load, so the click listener is set again each time.
        myCardViewAdapter = new OrderListAdapter(cardItemList);
        recyclerView.setAdapter(myCardViewAdapter);
        myCardViewAdapter.setOnItemClickListener(new OrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                Bundle bundle = new Bundle();
                // Card positions match row indexes because cards are added one per row in order,
                // so the detail screen gets the row's JSON text.
                bundle.putString("json", itemArray.optString(position));
                RxActivityTool.skipActivity(rdActivity, ChargeOrderDetailActivity.class, bundle);
            }
        });
    }

    private void loadData(){
        // Once total is known, limit becomes the rows left, capped at one page. For example, total
        // 23 at offset 20 gives limit 3, and total 35 at offset 10 gives 25, capped to 10.
        if(total>0){
            limit = total - offset;
            if(limit>limitValue){
                limit = limitValue;
            }
        }
        LoadAsyncTask loadAsyncTask = new LoadAsyncTask(ChargeOrderActivity.this);
        // The order of these arguments must match the indexes 0 to 8 that doInBackground reads.
        loadAsyncTask.execute(getString(R.string.servicer) + "android/manageController.so",
                pvsApp.getLoginId(), pvsApp.getPermitKey(), postType, startTime, endTime,""+offset,""+limit,phoneNum.getText().toString());
    }

    private void selectNow(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded, unlike
        // sdf's pattern.
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DATE);
        time1.setText(year +"年"+ month+"月"+ day+"日");
        time2.setText(year +"年"+ month+"月"+ day+"日");
        startTime = year+"-"+ month+"-"+ day+" 00:00:00";
        endTime = year+"-"+ month+"-"+ day+" 23:59:59";
        total = 0;
        offset = 0;
        limit = limitValue;
        valudate();
    }

    private List<Alert> cardItemList = new ArrayList<>();
    private OrderListAdapter myCardViewAdapter;

    @Override
    protected void onDestroy() {
        // A request still running closes its dialog with the screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Holds the Context it is given so a failed login can leave for LoginActivity.
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;
        LoadAsyncTask(Context context){
            this.context=context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Starts as an empty object, so a network or parse failure yields an object with no
            // success key. getBoolean in onPostExecute then throws, and the generic error toast is
            // shown.
            JSONObject responseSet = new JSONObject();

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("loginId", params[1]);
            map.put("permitKey", params[2]);
            map.put("postType", params[3]);
            map.put("startTime", params[4]);
            map.put("endTime", params[5]);
            map.put("offset", params[6]);
            map.put("limit", params[7]);
            map.put("search", params[8]);
            try{
                String httpResponse = HttpKit.post(params[0], map);
                responseSet=new JSONObject(httpResponse);
            }catch(Exception e){
                Log.e(TAG, e.toString());
            }

            return responseSet;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // The dialog is dismissed first so it closes whatever the outcome.
            progressDialog.dismiss();
            try {
                if (response.getBoolean("success")) {
                    JSONObject order = new JSONObject(response.getString("orderList"));
                    // Stored for loadData, which uses it to size the next page request.
                    total = order.getInt("total");
                    // The page number is offset / limitValue + 1, so offset 20 shows page 3.
                    pagenow.setText("第"+(offset/limitValue+1)+"页   总共"+ total +"条记录");
                    // Paging buttons show only when results span more than one page.
                    if(total>limitValue){
                        if(offset==0){
                            lastPage.setVisibility(View.INVISIBLE);
                        }else{
                            lastPage.setVisibility(View.VISIBLE);
                        }
                        // Rows remain past this page only while total minus offset exceeds a page.
                        // For example, total 23 at offset 10 gives 13, so next is shown; at offset
                        // 20 it gives 3, so next is hidden.
                        if(total-offset>limitValue){
                            nextPage.setVisibility(View.VISIBLE);
                        }else{
                            nextPage.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        lastPage.setVisibility(View.INVISIBLE);
                        nextPage.setVisibility(View.INVISIBLE);
                    }
                    initCardView(order.getJSONArray("rows"));
                } else {
                    Toast.makeText(rdActivity,response.getString("msg"), Toast.LENGTH_LONG).show();
                    // falseType 1 sends the user back to login and closes all activities. If the
                    // key is absent, the catch shows the generic toast after the server's message.
                    if (response.getInt("falseType") == 1) {
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    }
                }
            }catch(JSONException e){
                Toast.makeText(rdActivity,"程序异常",Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it blocks input until the request returns. It is
            // kept in a field so that onPostExecute and onDestroy can dismiss it.
            progressDialog = new ProgressDialog(rdActivity,
                    R.style.AppTheme_Dark_Dialog);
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
