/*
 * Shows a paged list of charge records for a chosen date range and charge pile. Every query goes
 * through loadData, which packs the session values, postType, dates, offset, limit and pile id
 * into a LoadAsyncTask. Its background step posts them to the server, and its result step updates
 * the screen on the main thread. The first reply, for postType chargeRecord, only fills the pile
 * dropdown, then switches postType and searches today's range through selectNow. Later replies set
 * the page label, the paging buttons and the card list. startTime, endTime, offset, limit, total
 * and spaceId are shared state: the dialogs, dropdown and buttons set them, and the next loadData
 * reads them.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.view.dialog.RxDialogWheelYearMonthDay;
import com.belvelix.LvBaoTongAPP.LQRDropdown.LQRDropdownLayout;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.pojo.Alert;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.tool.DateTimeTool;
import com.belvelix.LvBaoTongAPP.view_adapter.AlertListCardViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRecordActivity extends NaviBaseActivity{

    private PvsApplication pvsApp;
    private ChargeRecordActivity rdActivity;
    private static final String TAG = "ChargeRecordActivity";

    private ProgressDialog progressDialog;
    private LQRDropdownLayout mDl;
    private RxDialogWheelYearMonthDay mRxDialog1;
    private RxDialogWheelYearMonthDay mRxDialog2;
    @Bind(R.id.time1) TextView time1;
    @Bind(R.id.time2) TextView time2;
    @Bind(R.id.lastPage)TextView lastPage;
    @Bind(R.id.nextPage) TextView nextPage;
    @Bind(R.id.pagenow) TextView pagenow;

    private String sid;

    /**
     * Starts as chargeRecord for the first request and becomes chargeRecordSearch after the first
     * successful reply; onPostExecute picks its branch by this value.
     */
    private String postType="chargeRecord";
    /**
     * Pile id sent as the search parameter; 0 is also the value of the dropdown's placeholder
     * entry.
     */
    private String spaceId="0";
    /**
     * Page size; each paging tap moves offset by this amount.
     */
    private int limitValue=10;
    //recyclerView
    private RecyclerView recyclerView;
    private AlertListCardViewAdapter myCardViewAdapter;
    // 列表项的数据模型
    private List<Alert> cardItemList = new ArrayList<Alert>();

    /**
     * Stays empty until a date is picked or selectNow runs, and valudate sends nothing while it is
     * empty.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Parses startTime and endTime; the dialogs build month and day without leading zeros, and
     * this numeric pattern still accepts them.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Stays 0 until a search reply sets it, and loadData only trims limit once it is above 0.
     */
    private int total=0;
    private int offset=0;
    /**
     * Row count requested from the server; loadData and the reset paths set it.
     */
    private int limit;

    /**
     * Rows of the page on screen, kept so that a card tap can pass on the raw record at its
     * position.
     */
    private JSONArray itemArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication)getApplication();
        rdActivity=this;

        setContentView(R.layout.activity_charge_record);
        ButterKnife.bind(this);
        initNaviToolbar();
        // sid is read once here and sent with every request.
        sid=pvsApp.getSid();


        mDl = (LQRDropdownLayout) findViewById(R.id.dl);
        //设置每行几个
        mDl.setCols(2);
        // A selection only stores the value for the next query and does not reload the list.
        mDl.setOnDropdownListListener(new LQRDropdownLayout.OnDropdownListListener() {
            @Override
            public void OnDropdownListSelected(int groupPosition, int childPosition, String title,String value) {
                spaceId=value;
            }

            @Override
            public void onDropdownListOpen() {
            }

            @Override
            public void onDropdownListClosed() {
            }
        });

        recyclerView=(RecyclerView)findViewById(R.id.recycler_view_alert_list);
        // A grid with one column lays the cards out as a plain vertical list.
        GridLayoutManager layoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);

        //Http请求初始化数据
        loadData();

    }

    /**
     * Toolbar菜单栏右上角的显示状态设置回调函数，选择Menu菜单xml文件，定义显示项目
     * */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_menu_1, menu);
        return true;
    }

    /**
     * Toolbar菜单栏右上角的显示状态设置回调函数，用于每次显示Menu之前更新每个MenuItem的显示状态
     * */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);


        return true;
    }

    /**
     * Toolbar菜单栏右上角的显示是否允许回调函数
     * */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return true;
    }

    /**
     * 功能：用服务器返回的充电桩列表初始化LQRdropdownView数据。
     */
    private void initLQRdata(JSONObject json) {
        //下拉菜单数据：第一列充电站，第二列充电桩
        List<Map<String, String>> powerStationList = new ArrayList<>();

        // The first column holds one fixed station entry with an empty value. The second maps each
        // pile name to its id, kept in server order by LinkedHashMap.
        Map<String, String> powerStationdata = new LinkedHashMap<String, String>();
        Map<String, String> spaceDatas = new LinkedHashMap<String, String>();
        try {
            powerStationdata.put("示例站点","");
            powerStationList.add(powerStationdata);

            JSONArray spaceList= new JSONArray(json.getString("chargePileList"));
            // The placeholder maps to 0, the same value as the starting spaceId. A repeated
            // spaceName overwrites the earlier entry.
            spaceDatas.put("请选择充电桩","0");
            for (int i = 0; i<spaceList.length();i++){
                spaceDatas.put(spaceList.getJSONObject(i).getString("spaceName"),spaceList.getJSONObject(i).getString("spaceId"));
            }
            powerStationList.add(spaceDatas);

        } catch (JSONException e) {
            // On a parse failure, whatever was built so far is still passed to init.
            e.printStackTrace();

        }

        //初始化LQR-Dropdown控件数据
        mDl.init(null, powerStationList);

    }

    /**
     * Builds the start-date dialog; onclickTime creates it on the first tap and reuses it
     * afterwards.
     */
    private void initRxDialog1() {
        // The wheel offers the years from 2017 to this one. The day checkbox is hidden.
        mRxDialog1 = new RxDialogWheelYearMonthDay(this,2017,Calendar.getInstance().get(Calendar.YEAR));
        mRxDialog1.getCheckBoxDay().setVisibility(View.INVISIBLE);
        mRxDialog1.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time1.setText(mRxDialog1.getSelectorYear() + "年"
                        + mRxDialog1.getSelectorMonth() + "月"
                        + mRxDialog1.getSelectorDay() + "日");

                // Start of the chosen day; for example, 2024, 3 and 5 give "2024-3-5 00:00:00". No
                // query runs until the select button is tapped.
                startTime = mRxDialog1.getSelectorYear() + "-"
                        + mRxDialog1.getSelectorMonth() + "-"
                        + mRxDialog1.getSelectorDay()+ " 00:00:00";


                mRxDialog1.cancel();
            }
        });
        mRxDialog1.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRxDialog1.cancel();
            }
        });
    }

    /**
     * Same as the start dialog, but for the end date.
     */
    private void initRxDialog2() {
        mRxDialog2 = new RxDialogWheelYearMonthDay(this,2017,Calendar.getInstance().get(Calendar.YEAR));
        mRxDialog2.getCheckBoxDay().setVisibility(View.INVISIBLE);
        mRxDialog2.getSureView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                time2.setText(mRxDialog2.getSelectorYear() + "年"
                        + mRxDialog2.getSelectorMonth() + "月"
                        + mRxDialog2.getSelectorDay() + "日");

                // Ends the day at 23:59:59, so records from the whole last day fall inside the
                // range.
                endTime = mRxDialog2.getSelectorYear() + "-"
                        + mRxDialog2.getSelectorMonth() + "-"
                        + mRxDialog2.getSelectorDay()+ " 23:59:59";

                mRxDialog2.cancel();
            }
        });
        mRxDialog2.getCancleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRxDialog2.cancel();
            }
        });
    }

    @OnClick({ R.id.time1, R.id.time2, R.id.lastPage, R.id.nextPage,R.id.btn_select})

    public void onclickTime(View view) {
        // One handler serves both date fields, both paging buttons and the select button, chosen
        // by view id.
        switch (view.getId()) {
            case R.id.time1:
                // The dialog is created on the first tap only and reused after that.
                if (mRxDialog1==null) {
                    initRxDialog1();
                }
                mRxDialog1.show();
                break;
            case R.id.time2:
                if (mRxDialog2 == null) {
                    initRxDialog2();
                }
                mRxDialog2.show();
                break;
            case R.id.lastPage:
                // Steps back one page; for example, offset 20 becomes 10. loadData then works out
                // limit again from total. onPostExecute hides this button while offset is 0.
                offset = offset - 1 * limitValue;
                loadData();
                break;
            case R.id.nextPage:
                // Steps forward one page; for example, offset 10 becomes 20.
                offset = offset + 1 * limitValue;
                loadData();
                break;
            case R.id.btn_select:
                // A new search starts again from the first page with a full page size before the
                // dates are checked.
                total = 0;
                offset = 0;
                limit = limitValue;
                valudate();
                break;

            default:
                break;
        }
    }

    /**
     * Sends a query only when both dates are set and start is strictly before end. If start equals
     * end, nothing is sent and no message is shown.
     */
    private void valudate() {
        Date d1;
        Date d2;

        if (startTime.length()==0){
            Toast.makeText(rdActivity, "请选择开始时间", Toast.LENGTH_LONG).show();
        }  else if(endTime.length()==0){
            Toast.makeText(rdActivity, "请选择结束时间", Toast.LENGTH_LONG).show();
        } else{
            try {
                // A parse failure is only printed, so no request is sent.
                d1 = sdf.parse(startTime);
                d2 = sdf.parse(endTime);
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(d1);
                c2.setTime(d2);
                if (c1.before(c2)){
                    loadData();
                } else if (c1.after(c2)){
                    Toast.makeText(rdActivity, "开始时间不能大于结束时间", Toast.LENGTH_LONG).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initCardView(JSONArray jsonArray) {
        // Replaces the list contents with one Alert per row and sets a new adapter each time.
        cardItemList.clear();
        itemArray=jsonArray;
        for (int i=0;i<jsonArray.length();i++){
            Alert alert=new Alert();
            JSONObject jsonObject;
            try {
                jsonObject  = jsonArray.getJSONObject(i);
                alert.setName(jsonObject.getString("chargeStationName"));
                alert.setKwh(jsonObject.getString("chargeKwh")+"kwh");
                alert.setFee(jsonObject.getString("chargeFee"));

                // beginTime arrives as a string of epoch milliseconds.
                Long beginTime=Long.parseLong(jsonObject.getString("beginTime"));
                alert.setStartTime(DateTimeTool.getTimeStr(new Date(beginTime)));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The Alert is added even when a field fails to parse, so list positions stay lined up
            // with itemArray.
            cardItemList.add(alert);
        }

        myCardViewAdapter=new AlertListCardViewAdapter(cardItemList);
        recyclerView.setAdapter(myCardViewAdapter);

        myCardViewAdapter.setOnItemClickListener(
                new AlertListCardViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Bundle bundle=new Bundle();
                        try {
                            // Passes the raw JSON of the tapped row to the detail screen in the
                            // bundle under the key "json".
                            bundle.putString("json",itemArray.getString(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RxActivityTool.skipActivity(rdActivity, ChargeRecordDetailActivity.class,bundle);
                    }
                }
        );



    }

    private void loadData() {
        // Once total is known, limit is cut to the rows left. With total 23, offset 20 and
        // limitValue 10, limit becomes 3. With offset 10 it would be 13, so it is capped at 10.
        if (total>0){
            limit = total - offset;
            if (limit>limitValue) {
                limit = limitValue;
            }
        }
        String url = getString(R.string.servicer) + "android/manageController.so";
        //初始化加载数据
        LoadAsyncTask asyncTask = new LoadAsyncTask(this);
        String loginId = pvsApp.getLoginId();
        String permitKey = pvsApp.getPermitKey();
        // The argument order must match the params indexes read in doInBackground; spaceId goes
        // last and is sent as search.
        asyncTask.execute(url, loginId, permitKey,postType,sid,startTime,endTime,offset+"",limit+"",spaceId);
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
     * 异步加载充电记录数据，返回JsonObject数据对象到主线程
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        /**
         * Kept for the redirect to the login screen when the session has expired.
         */
        private Context context;
        LoadAsyncTask(Context context){
            this.context = context;
        }
        // 执行后台查询
        @Override
        protected JSONObject doInBackground(String... params) {
            // Starts as an empty object, so a failed request still returns non-null. onPostExecute
            // then finds no success key, throws, and shows the generic error toast.
            JSONObject responseJSON = new JSONObject();
            HashMap<String, String> param = new HashMap<>();
            String responseString;
            String url = params[0];
            param.put("loginId", params[1]);
            param.put("permitKey", params[2]);
            param.put("postType",params[3]);
            param.put("sid", params[4]);
            param.put("startTime", params[5]);
            param.put("endTime", params[6]);
            param.put("offset",params[7]);
            param.put("limit",params[8]);
            param.put("search",params[9]);

            try{
                //提交查询请求到服务器
                responseString = HttpKit.post(url, param);
                responseJSON = new JSONObject(responseString);
            }catch (Exception e){
                Log.e(TAG, e.toString());
            }
            return responseJSON;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            //关闭显示加载动画
            progressDialog.dismiss();
            boolean success = false;
            try{
                // A missing success key, or any other missing key below, lands in the
                // JSONException catch.
                success = json.getBoolean("success");
                if (success){
                    // The first reply fills the dropdown and then starts today's search through
                    // selectNow; every later reply is handled as a search result.
                    if (postType.equals("chargeRecord")){
                        postType="chargeRecordSearch";
                        initLQRdata(json);
                        selectNow();
                    }else {
                        total = json.getJSONObject("responsejson").getInt("total");
                        // Page number comes from offset; for example, offset 20 with limitValue 10
                        // shows page 3.
                        pagenow.setText("第" + (offset / limitValue + 1) + "页   总共" + total + "条记录");
                        // The paging buttons show only when there is more than one page. Previous
                        // is hidden at offset 0, and next is shown while more than a page remains.
                        // For example, with total 23, offset 10 shows next and offset 20 hides it.
                        if (total > limitValue) {
                            if (offset == 0) {
                                lastPage.setVisibility(View.INVISIBLE);
                            } else {
                                lastPage.setVisibility(View.VISIBLE);
                            }
                            if (total - offset > limitValue) {
                                nextPage.setVisibility(View.VISIBLE);
                            } else {
                                nextPage.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            lastPage.setVisibility(View.INVISIBLE);
                            nextPage.setVisibility(View.INVISIBLE);
                        }
                        JSONArray jsonArray = json.getJSONObject("responsejson").getJSONArray("rows");
                        initCardView(jsonArray);
                    }
                }else{
                    Toast.makeText(rdActivity, json.getString("msg"),Toast.LENGTH_LONG).show();
                    // falseType is read after the message toast, so a reply without it also shows
                    // the generic error toast.
                    int falseType = json.getInt("falseType");
                    if (falseType == 1) {
                        //如果登录失效，则直接跳转登录界面重新登陆
                        RxActivityTool.skipActivityAndFinishAll(context,LoginActivity.class);
                    }
                }

            }catch (JSONException e){
                //unKnow error
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Stored in the activity field so that onPostExecute and onDestroy can dismiss it.
            // setCancelable(false) keeps the back key from closing it while loading.
            progressDialog = new ProgressDialog(rdActivity,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {}
    }

    /**
     * Sets both dates to today, from 00:00:00 to 23:59:59, resets paging and runs the usual
     * validated search.
     */
    private void selectNow() {
        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added to show and send the calendar month.
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DATE);

        time1.setText(year + "年"
                + month + "月"
                + day + "日");
        time2.setText(year + "年"
                + month + "月"
                + day + "日");

        startTime = year + "-"
                + month + "-"
                + day+ " 00:00:00";
        endTime  = year + "-"
                + month + "-"
                + day+ " 23:59:59";


        total = 0;
        offset = 0;
        limit = limitValue;
        valudate();
    }


}
