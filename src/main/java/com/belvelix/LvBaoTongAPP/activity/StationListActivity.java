/*
 * Lists charging stations matching a search name, labels each with its distance from the app's
 * current point, and opens the tapped one. initCardView sends the login id, permit key, postType
 * and the application's stored search text to LoadAsyncTask; submitting a query stores it in the
 * application and calls initCardView again. onPostExecute resets that stored text, refills
 * cardItemList from the reply's rows and installs a fresh adapter whose item click publishes a
 * Station through PvsApplication and opens SubFragmentActivity. progressDialog is shared between
 * the task and onDestroy.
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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.pojo.Station;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.view_adapter.StationListCardViewAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationListActivity extends NaviBaseActivity {

    private static final String TAG = "StationListActivity";
    private PvsApplication pvsApp;
    private StationListActivity slActivity;
    private ProgressDialog progressDialog;
    private StationListCardViewAdapter myCardViewAdapter;
    /**
     * Holds the JSONObject rows of the last successful reply; the adapter is given this same list
     * and the item click reads it by position.
     */
    private List cardItemList;
    private RecyclerView recyclerView;
    /**
     * Sent as the postType parameter of every station search.
     */
    private String postType = "getPileSearch";

    public StationListActivity() {
        this.cardItemList = new ArrayList();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshApp and pvsApp are the same application object; the final local lets the search
        // listener pass it to initCardView.
        final PvsApplication refreshApp = (PvsApplication) this.getApplication();
        this.pvsApp = (PvsApplication) this.getApplication();
        //绑定当前Activity
        this.slActivity = this;
        this.setContentView(R.layout.activity_station_list);
        ButterKnife.bind(this);
        this.initNaviToolbar();
        // The request starts before recyclerView is assigned; this works because onPostExecute
        // runs on the main thread only after onCreate has returned.
        this.initCardView(refreshApp);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view_inverter_list);
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        this.recyclerView.setLayoutManager(manager);

        this.setSearchViewListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The query travels through the application's select value, which initCardView
                // reads.
                pvsApp.setSelectValue(s);
                initCardView(refreshApp);
                // Returning false lets the SearchView also run its own default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

    }


    private void initCardView(PvsApplication refreshApp) {
        String url = getString(R.string.servicer) + "android/clientController.so";
        // The sent login id joins the stored login id and the constantsId string with an
        // underscore, so login id u1 gives u1_ followed by that string.
        String loginId = refreshApp.getLoginId() + "_" + getString(R.string.constantsId);
        String permitKey = refreshApp.getPermitKey();
        // The argument order must match the params indices read in doInBackground: 0 url, 1
        // loginId, 2 permitKey, 3 postType, 4 search name.
        new LoadAsyncTask(this).execute(url, loginId, permitKey, this.postType, refreshApp.getSelectValue()); //关键点，异步请求信息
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
        LoadAsyncTask(Context context){
            this.context = context;
        }
        @Override
        protected void onPreExecute() {
            StationListActivity.this.progressDialog = new ProgressDialog(StationListActivity.this.slActivity, R.style.AppTheme_Dark_Dialog);
            StationListActivity.this.progressDialog.setIndeterminate(true);
            StationListActivity.this.progressDialog.setMessage("读取中...");
            StationListActivity.this.progressDialog.setCancelable(false);
            StationListActivity.this.progressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // An empty object is returned when the post or parsing fails; onPostExecute then
            // cannot read success and shows the generic error toast.
            JSONObject result = new JSONObject();
            HashMap<String, String> mapParam = new HashMap<String, String>();
            mapParam.put("loginId", params[1]);

            mapParam.put("permitKey", params[2]);
            mapParam.put("postType", params[3]);
            mapParam.put("name", params[4]);

            try {
                String resultStr = HttpKit.post(params[0], mapParam);
                result = new JSONObject(resultStr);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }

        @Override
        protected void onPostExecute(JSONObject result) {

            StationListActivity.this.progressDialog.dismiss();
            // The stored search text is reset after every reply, successful or not.
            StationListActivity.this.pvsApp.setSelectValue("");
            try {
                if (result.getBoolean("success")) {
                    //获取所有的数据
                    StationListActivity.this.cardItemList.clear();
                    JSONObject data = result.getJSONObject("data");
                    JSONArray rows = data.getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject item = rows.getJSONObject(i);
                        //修改为当前点
                        LatLng start = pvsApp.getmPoint();
                        LatLng end = new LatLng(item.getDouble("lat"), item.getDouble("lng"));
                        //获取距离
                        Double dis = DistanceUtil.getDistance(start, end);
                        // DistanceUtil gives metres; dividing by 1000 and rounding up to two
                        // decimals turns 1234.1 into 1.2341 and then 1.24, labelled 距我 1.24Km.
                        // RoundingMode.UP raises any remainder, so 1.2301 km also shows 1.24.
                        Double kmValue = dis / 1000;

                        BigDecimal bg = new BigDecimal(kmValue);
                        kmValue = bg.setScale(2, RoundingMode.UP).doubleValue();
                        //添加距离
                        item.put("distance", "距我 " + kmValue + "Km");
                        // The distance label is written into the row itself, so it travels with
                        // the row into the adapter.
                        StationListActivity.this.cardItemList.add(item);
                    }
                    //将所有的数据封装到adapter中
                    StationListActivity.this.myCardViewAdapter = new StationListCardViewAdapter(StationListActivity.this.cardItemList);
                    StationListActivity.this.recyclerView.setAdapter(StationListActivity.this.myCardViewAdapter);           //关键点，adapter 绑定数据

                    StationListActivity.this.myCardViewAdapter.setOnItemClickListener(new StationListCardViewAdapter.OnItemClickListener() {
                        public void onItemClick(View view, int position) {
                            try {
                                JSONObject chargingPileVo = (JSONObject) StationListActivity.this.cardItemList.get(position);
                                Station station = new Station();
                                // The row's id becomes the station's spaceId and is also stored as
                                // the application's sid; pileName becomes the station name.
                                station.setSpaceId(chargingPileVo.getString("id"));
                                station.setName(chargingPileVo.getString("pileName"));
                                station.setAddress(chargingPileVo.getString("address"));
                                station.setStationName(chargingPileVo.getString("stationName"));
                                station.setOpeningHours(chargingPileVo.getString("openingHours"));
                                station.setAddComp(chargingPileVo.getString("addComp"));
                                station.setLng(chargingPileVo.getDouble("lng"));
                                station.setLat(chargingPileVo.getDouble("lat"));
                                // The station is built before navigation; if a key is missing, the
                                // catch skips the rest, so no older station is opened in its place.
                                PvsApplication.getApplication().setSid(station.getSpaceId());
                                //将station放到全局的Application 当中

                                PvsApplication.getApplication().setStation(station);
                                // context is the activity passed to the task, and
                                // overridePendingTransition must come right after the start to
                                // slide the new screen in.
                                RxActivityTool.skipActivity(context, SubFragmentActivity.class);
                                StationListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } catch (JSONException e) {
                                Toast.makeText(StationListActivity.this.slActivity, "程序异常", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(StationListActivity.this.slActivity, result.getString("msg"), Toast.LENGTH_LONG).show();
                    // A falseType of 1 sends the user to LoginActivity and finishes this screen; a
                    // reply without falseType throws here and adds the generic error toast after
                    // the message.
                    if (result.getInt("falseType") == 1) {
                        RxActivityTool.skipActivityAndFinish(context,LoginActivity.class);
                    }
                }
            } catch (JSONException e) {
                // Reached when any field read above is missing; a failure inside the loop leaves
                // cardItemList partly refilled.
                Toast.makeText(StationListActivity.this.slActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }
    }

}
