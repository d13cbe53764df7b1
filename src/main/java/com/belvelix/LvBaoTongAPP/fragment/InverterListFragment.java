/*
 * Shows a one-column card list of inverters fetched from the server. requestData starts
 * LoadAsyncTask only when a session id exists, and returns "zs" so the loading view stays up. On a
 * successful reply the task stores the "data" array and then calls refreshPage, after which
 * getSuccessView copies that array into cardItemList for the adapter. Tapping a card opens
 * InverterDetailActivity with three strings from that row. A failed reply with falseType 1 sends
 * the user to LoginActivity.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.InverterDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.view_adapter.InverterListCardViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:首页-逆变器列表-卡片视图
 */

public class InverterListFragment extends BaseFragment {
    private static final String TAG = "StationListActivity";
    // 请求数据的方法
    private String postType = "js_iedGroupRegion";
    private PvsApplication pvsApp;
    //卡片容器
    private RecyclerView recyclerView;
    private InverterListCardViewAdapter myCardViewAdapter;
    /**
     * Holds the rows shown by the adapter and read back by the click listener, so both see the
     * same positions.
     */
    private List cardItemList = new ArrayList();
    private StationListActivity slActivity;
    /**
     * Written by LoadAsyncTask.onPostExecute before refreshPage is called. getSuccessView reads
     * it, so this assignment must come first.
     */
    private JSONArray data;

    @Override
    protected View getSuccessView() {
        View inverterView = View.inflate(getActivity(), R.layout.fragment_inverter_list, null);
        ButterKnife.bind(this, inverterView);
        // 获取卡片视图
        recyclerView = (RecyclerView) inverterView.findViewById(R.id.recycler_view_inverter_list);
        //创建网格布局
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        //recyclerView设置布局
        recyclerView.setLayoutManager(layoutManager);
        // 加载卡片数据
        cardItemList.clear();
        // If the loop stops on an exception, the rows already added are still shown.
        try {
            for (int i = 0; i < data.length(); i++) {
                cardItemList.add(data.get(i));
            }
        } catch (JSONException e) {
        }
        // 自定义卡片适配器
        myCardViewAdapter=new InverterListCardViewAdapter(cardItemList);
        // recyclerView设置适配器
        recyclerView.setAdapter(myCardViewAdapter);
        //recyclerView卡片点击事件
        myCardViewAdapter.setOnItemClickListener(new InverterListCardViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes the same list the adapter was built from. Each entry
                // is cast to a JSONObject taken from the reply's data array.
                JSONObject row = (JSONObject) cardItemList.get(position);
                // optString yields an empty string rather than throwing when a key is absent, so a
                // row without these keys still opens the detail screen.
                startActivity(new Intent(getActivity(), InverterDetailActivity.class).putExtra("inverterId", row.optString("inverterId"))
                        .putExtra("assemblyName", row.optString("assemblyName")).putExtra("stationName", row.optString("stationName")));
            }
        });
        return inverterView;
    }

    @Override
    protected Object requestData() {
        // 获取pvsApp
        pvsApp = PvsApplication.getApplication();
        // Without a non-empty session id no request is sent, and the page stays on the loading
        // view.
        if(pvsApp.getSid() != null && pvsApp.getSid().length() >0 ){
            // 开启异步任务获取条目列表
            new LoadAsyncTask(getActivity()).execute(getString(R.string.servicer) + "android/clientController.so",
                    pvsApp.getLoginId() + "_" + pvsApp.getString(R.string.constantsId),pvsApp.getPermitKey(), postType, pvsApp.getSid());
        }
        // "zs" (STATE_LOADING) keeps the loading view; the page is built only when refreshPage is
        // called after the data arrives.
        return "zs";
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in getSuccessView when the view hierarchy is destroyed.
        ButterKnife.unbind(this);
    }

    /* 异步请求任务 */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        /**
         * The activity captured when the task is created, used for the error toast and for
         * navigation.
         */
        private Context context;
        LoadAsyncTask(Context context){
            this.context=context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Starts empty, so a network or parse failure returns an object of length 0, which
            // onPostExecute ignores.
            JSONObject tempResult = new JSONObject();
            HashMap<String, String> textParams = new HashMap<String, String>();
            textParams.put("loginId", params[1]);
            textParams.put("permitKey", params[2]);
            textParams.put("postType",  params[3]);
            textParams.put("groupId",  params[4]);
            try {
                String result = HttpKit.post(params[0], textParams);
                tempResult = new JSONObject(result);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return tempResult;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // 异步加载后，更新页面
            try {
                // An empty reply leaves the loading view up, with no message shown.
                if(result != null && result.length()>0){
                    boolean succ = result.getBoolean("success");
                    if (succ) {
                        data = result.getJSONArray("data");
                        refreshPage("shanyao");
                    }else{
                        // Only falseType 1 triggers navigation, finishing the current activity.
                        // Other failure types are silently ignored. A reply lacking this key
                        // throws and falls to the toast below.
                        if(result.getInt("falseType")==1){
                            RxActivityTool.skipActivityAndFinish(context, LoginActivity.class);
                        }
                    }
                }
            } catch (JSONException e) {
                // Reached when "success", "data" or "falseType" is missing or has the wrong type.
                Toast.makeText(context, "程序异常", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
