/*
 * Lists the user's consumption records one page at a time. offset holds the zero-based page index
 * and limit the page size. initCardView posts both, with the login id and permit key, through
 * LoadAsyncTask, whose onPostExecute replaces cardItemList with the returned chargeRecordList and
 * puts a fresh adapter on the RecyclerView. The previous and next buttons move offset and call
 * initCardView again, and the page label shows offset plus one.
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
import com.belvelix.LvBaoTongAPP.view_adapter.ConsumptionsCardViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsumptionsActivity extends NaviBaseActivity {

    @Bind(R.id.textView_page)
    TextView textView_page;

    @Bind(R.id.button_last)
    TextView button_last;

    @Bind(R.id.button_next)
    TextView button_next;

    /**
     * Log tag for failures caught in doInBackground.
     */
    private static final String TAG = "PayRecordActivity";

    private PvsApplication pvsApp;

    private ConsumptionsActivity slActivity;

    private ProgressDialog progressDialog;

    private ConsumptionsCardViewAdapter myCardViewAdapter;

    private String postType = "getConsumptions";

    /**
     * Stepped by one per button press and shown as offset plus one, so the client treats it as a
     * zero-based page index; it goes to the server as a decimal string beside limit.
     */
    private int offset = 0;
    private int limit = 5;

    /**
     * Holds the current page's items; it is cleared and refilled on each successful reply before
     * being handed to a new adapter.
     */
    private List cardItemList = new ArrayList();

    private RecyclerView recyclerView;

    @OnClick({R.id.button_last, R.id.button_next})
    public void onclickTime(View v)
    {
        switch (v.getId())
        {
            case R.id.button_last:
                // Offset 0 is the floor, so pressing previous on page 1 only shows a toast. From
                // offset 2, previous gives offset 1, requests offset "1" and labels the page 2.
                if (offset != 0) {
                    offset -- ;
                    initCardView(pvsApp);
                    textView_page.setText("当前第" + (offset + 1) + "页");
                } else
                    Toast.makeText(getApplicationContext(), "已经是第一页", Toast.LENGTH_LONG).show();
                break;
            case R.id.button_next:
                // Next has no upper bound; offset keeps its new value even if the reply is empty
                // or fails, so the label shows the requested page.
                offset ++;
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
        setContentView(R.layout.activity_consumptions);
        ButterKnife.bind(this);

        initNaviToolbar();
        isSearchView = false;

        textView_page.setText("当前第" + (offset + 1) + "页");
        // The request starts before recyclerView is assigned below; onPostExecute is posted to
        // this main thread and cannot run until onCreate returns, so recyclerView is set by then.
        initCardView(pvsApp);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_consumptions);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Both callbacks return false, leaving the search view to its default handling; queries do
        // not filter this list.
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

    private void initCardView(PvsApplication pvsApp)
    {
        // doInBackground reads these by index: the URL, the login id joined to the constantsId
        // string with "_", the permit key, postType, then limit and offset as strings (limit 5
        // becomes "5").
        new LoadAsyncTask(this).execute(
                getString(R.string.servicer) + "android/clientController.so",
                pvsApp.getLoginId() + "_" + getString(R.string.constantsId),
                pvsApp.getPermitKey(),
                postType,
                limit + "",
                offset + ""
        );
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

        protected JSONObject doInBackground(String... params) {
            JSONObject resultJson = new JSONObject();
            HashMap<String, String> stringMap = new HashMap<String, String>();
            stringMap.put("loginId", params[1]);
            stringMap.put("permitKey", params[2]);
            stringMap.put("postType", params[3]);
            stringMap.put("limit", params[4]);
            stringMap.put("offset", params[5]);

            try {
                resultJson = new JSONObject(HttpKit.post(params[0], stringMap));
            } catch (Exception e) {
                // The failure is only logged; the empty result makes onPostExecute fail on
                // "success" and show the generic error toast.
                Log.e(TAG, e.toString());
            }
            return resultJson;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            try {
                if (jsonObject.getBoolean("success")) {
                    // Clearing first keeps only the new page's items; an empty chargeRecordList
                    // leaves the list empty.
                    cardItemList.clear();
                    JSONArray infoList = jsonObject.getJSONObject("data").getJSONArray("chargeRecordList");
                    for (int i=0; i < infoList.length(); i++) {
                        cardItemList.add(infoList.get(i));
                    }
                    // A new adapter is built for each reply instead of updating the old one; item
                    // clicks are accepted but do nothing.
                    myCardViewAdapter = new ConsumptionsCardViewAdapter(cardItemList);
                    recyclerView.setAdapter(myCardViewAdapter);
                    myCardViewAdapter.setOnItemClickListener(new ConsumptionsCardViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });
                } else {
                    Toast.makeText(slActivity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // falseType 1 switches to LoginActivity via skipActivityAndFinish; a reply
                    // lacking falseType throws after the message toast and so also shows the
                    // generic error toast.
                    if (jsonObject.getInt("falseType") == 1)
                        RxActivityTool.skipActivityAndFinish(context, LoginActivity.class);
                }
            } catch (JSONException e) {
                Toast.makeText(slActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onPreExecute() {
            // Created on the main thread before doInBackground and made non-cancelable, so a back
            // press does not hide it before the reply.
            progressDialog = new ProgressDialog(slActivity, R.style.AppTheme_Dark_Dialog);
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
