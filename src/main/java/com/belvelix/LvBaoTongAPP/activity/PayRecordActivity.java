/*
 * Shows a user's payment records one page at a time in a single-column list. Opening the screen,
 * and each accepted tap on the previous or next button, calls initCardView, which starts a
 * LoadAsyncTask posting the login id, permit key, request type, limit and offset to the server.
 * The task shows a blocking progress dialog held in the shared progressDialog field and parses the
 * reply off the main thread. It then refills cardItemList and sets a fresh adapter on
 * recyclerView, or shows the server's message.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.view_adapter.PayRecordCardViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayRecordActivity extends NaviBaseActivity {

    private static final String TAG = "PayRecordActivity";
    private PvsApplication pvsApp;
    private PayRecordActivity slActivity;
    private RecyclerView recyclerView;
    private PayRecordCardViewAdapter myCardViewAdapter;
    private ProgressDialog progressDialog;
    /**
     * Sent as postType with every request; for this type the reply is read as data.billList.
     */
    private String postType = "js_getPayRecord";
    /**
     * Zero-based page number, sent as offset with each request; the label always shows offset + 1.
     */
    private int offset = 0;
    /**
     * Sent as limit with every request, alongside offset.
     */
    private int limit = 5;
    @Bind(R.id.textView_page)
    TextView textView_page;
    @Bind(R.id.button_last)
    TextView button_last;
    @Bind(R.id.button_next)
    TextView button_next;
    /**
     * Shared with each new adapter; every successful reply clears it and refills it with the
     * billList entries.
     */
    private List cardItemList = new ArrayList();

    @OnClick({R.id.button_last, R.id.button_next})
    public void onclickTime(View view) {
        switch (view.getId()) {
            case R.id.button_last:
                // Offset 0 is the first page, so going back is refused with a toast instead of
                // sending a request for offset -1.
                if (offset == 0) {
                    Toast.makeText(getApplicationContext(), "已经是第一页", Toast.LENGTH_LONG).show();
                    break;
                }
                offset--;
                initCardView(pvsApp);
                // The label changes at once, before the request returns; for example, going back
                // from offset 2 gives offset 1 and the text 当前第2页.
                textView_page.setText("当前第" + (offset + 1) + "页");
                break;
            case R.id.button_next:
                offset++;
                initCardView(pvsApp);
                textView_page.setText("当前第" + (offset + 1) + "页");
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication) getApplication();
        slActivity = this;
        setContentView(R.layout.activity_pay_record);
        ButterKnife.bind(this);
        initNaviToolbar();
        isSearchView = false;

        textView_page.setText("当前第" + (offset + 1) + "页");

        // recyclerView is assigned only a few lines below, but onPostExecute runs later on the
        // main thread after onCreate returns, so it is set before the first result is used.
        initCardView(pvsApp);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_pay_record);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        setSearchViewListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

    }

    /**
     * Each call starts a new task, and doInBackground reads the six strings back by index: URL,
     * login id joined to the constantsId resource by an underscore, permit key, postType, limit
     * and offset.
     */
    private void initCardView(PvsApplication pvsApp) {
        new LoadAsyncTask(this).execute(getString(R.string.servicer) + "android/clientController.so",
                pvsApp.getLoginId() + "_" + getString(R.string.constantsId), pvsApp.getPermitKey(), postType,limit+"",offset+"");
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

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Starts as an empty object, so a network or parse failure returns length 0, which
            // onPostExecute passes over after closing the dialog.
            JSONObject jsonObject = new JSONObject();
            HashMap<String, String> map = new HashMap<>();
            map.put("loginId", strings[1]);
            map.put("permitKey", strings[2]);
            map.put("postType", strings[3]);
            map.put("limit", strings[4]);
            map.put("offset", strings[5]);
            try {
                String data = HttpKit.post(strings[0], map);
                jsonObject = new JSONObject(data);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Runs first, so the dialog closes whatever the reply holds.
            progressDialog.dismiss();
            try {
                if (null != jsonObject) {
                    if (jsonObject.length() > 0) {
                        if (jsonObject.getBoolean("success")) {
                            cardItemList.clear();
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            JSONArray jsonArray = jsonObject1.getJSONArray("billList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                cardItemList.add(jsonArray.get(i));
                            }
                            // A new adapter per page replaces the old one on recyclerView; its
                            // item click listener does nothing.
                            myCardViewAdapter = new PayRecordCardViewAdapter(cardItemList);
                            recyclerView.setAdapter(myCardViewAdapter);
                            myCardViewAdapter.setOnItemClickListener(new PayRecordCardViewAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                }
                            });
                        } else {
                            Toast.makeText(slActivity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                            // A falseType of 1 hands the task's context, which is this activity,
                            // and LoginActivity to RxActivityTool.skipActivityAndFinish.
                            if (jsonObject.getInt("falseType") == 1) {
                                RxActivityTool.skipActivityAndFinish(context, LoginActivity.class);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A missing key such as success, data or billList lands here and shows a generic
                // error toast.
                Toast.makeText(slActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Each task creates its own dialog and stores it in the shared field, which
            // onPostExecute and onDestroy dismiss.
            progressDialog = new ProgressDialog(slActivity, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
