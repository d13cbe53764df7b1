/*
 * Shows the user's stations as a one-column card list and opens the station detail screen when a
 * card is tapped. requestData starts a background POST carrying the login id, permit key and post
 * type. onPostExecute stores the returned "stations" array in stationList_jsa and calls
 * refreshPage, and getSuccessView copies that array into cardItemList for the adapter to display.
 * A tap reads spaceId and name from the tapped entry, saves them in the shared PvsApplication as
 * the current sid and Station, and starts SubFragmentActivity.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.pojo.Station;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.view_adapter.StationListCardViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationListFragment extends BaseFragment {
    private static final String TAG = "StationListFragment";
    private JSONArray stationList_jsa;
    private RecyclerView recyclerView;
    private PvsApplication pvsApp;
    private String postType = "stationList";
    private StationListCardViewAdapter myCardViewAdapter;
    /**
     * Raw list handed to the adapter. Click positions index into it, so it must keep the same
     * order as the cards on screen.
     */
    private List cardItemList = new ArrayList();


    @Override
    protected View getSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_station_list, null);
        ButterKnife.bind(this, view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_inverter_list);
        // A span count of 1 gives a single column, so the grid behaves as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        // Cleared first so that building the view again refills the list from the latest array
        // instead of appending duplicates.
        cardItemList.clear();
        try {
            // Depends on stationList_jsa having been assigned, which onPostExecute does just
            // before refreshPage. If get throws, the entries already copied are kept and the rest
            // are skipped.
            for (int i = 0; i < stationList_jsa.length(); i++) {
                cardItemList.add(stationList_jsa.get(i));
            }
        } catch (JSONException e) {
        }
        myCardViewAdapter = new StationListCardViewAdapter(cardItemList);
        recyclerView.setAdapter(myCardViewAdapter);
        //创建完后设置一个item点击监听器
        myCardViewAdapter.setOnItemClickListener(new StationListCardViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    Station station = new Station();
                    // The item stored at the clicked position is the JSONObject copied from the
                    // array; a missing "spaceId" or "name" throws JSONException, and the handler
                    // skips the rest of the store and the jump.
                    station.setSpaceId(((JSONObject) cardItemList.get(position)).getString("spaceId"));
                    station.setName(((JSONObject) cardItemList.get(position)).getString("name"));
                    // SubStationFragment.requestData checks this sid and sends it as groupId, and
                    // its getSuccessView displays this Station.
                    PvsApplication.getApplication().setSid(station.getSpaceId());
                    PvsApplication.getApplication().setStation(station);
                    RxActivityTool.skipActivity(getContext(), SubFragmentActivity.class);//跳转至子fragment
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "程序异常", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    protected Object requestData() {
        pvsApp = PvsApplication.getApplication();
        // The four arguments reach doInBackground as params[0..3] in this order: URL, loginId,
        // permitKey, postType.
        new LoadAsyncTask(getActivity()).execute(getString(R.string.servicer) + "android/manageController.so", pvsApp.getLoginId(), pvsApp.getPermitKey(), postType);
        return "zs";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    @Override
    public void onClick(View v) {

    }

    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;

        LoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }


        @Override
        protected
        JSONObject doInBackground(String... params) {
            String url = params[0];
            JSONObject json = new JSONObject();
            HashMap param = new HashMap();
            param.put("loginId", params[1]);
            param.put("permitKey", params[2]);
            param.put("postType", params[3]);
            try {
                // A failure in the POST or in parsing leaves json empty. For example, a network
                // error yields {}, so onPostExecute's getBoolean("success") throws JSONException
                // and the generic error toast is shown.
                json = new JSONObject(HttpKit.post(url, param));
            } catch (Exception e) {
                Log.e("StationListFragment", e.toString());
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result.getBoolean("success")) {
                    JSONObject data_jso = result.getJSONObject("data");
                    stationList_jsa = data_jso.getJSONArray("stations");
                    refreshPage("shanyao");
                } else {
                    Toast.makeText(context, result.getString("msg"), Toast.LENGTH_LONG).show();
                    // A falseType of 1 sends the user to LoginActivity and finishes every other
                    // activity; any other value only shows the server's msg. A missing msg or
                    // falseType key falls into the catch below.
                    if (result.getInt("falseType") == 1)
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                }
            } catch (JSONException e) {
                Toast.makeText(context, "程序异常", Toast.LENGTH_LONG).show();
            }

        }
    }


}
