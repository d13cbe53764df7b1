/*
 * Shows one station's details in a text panel and on a Baidu map, with a single marker and label
 * at the station's position. requestData fetches PvsApplication and, when a current sid is set,
 * starts LoadAsyncTask, whose result calls refreshPage. getSuccessView reads the Station that
 * StationListFragment stored in PvsApplication, fills the text views, sets up the map and draws
 * the overlay. getSuccessView uses pvsApp, so requestData must run first. Tapping the marker
 * replaces the station field with the Station carried in the marker's extra data.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.pojo.Station;
import com.belvelix.LvBaoTongAPP.widgets.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubStationFragment extends BaseFragment {
    private static final String TAG = "RunningDetailFragment";
    private PvsApplication pvsApp;

    private NoScrollViewPager viewpager;

    @Bind(R.id.tv_station_name)
    TextView tv_station_name;
    @Bind(R.id.tv_detail1)
    TextView tv_detail1;
    @Bind(R.id.tv_detail2)
    TextView tv_detail2;
    @Bind(R.id.tv_detail3)
    TextView tv_detail3;
    @Bind(R.id.tv_detail4)
    TextView tv_detail4;
    @Bind(R.id.tv_detail5)
    TextView tv_detail5;

    private Station station;
    private SubFragmentActivity mActivity;
    private MapView mMapView = null; // 地图View
    private String postType = "js_iedGroupRegion";


    // 地图相关
    private BitmapDescriptor bd;

    /**
     * Taken from mMapView in getSuccessView; initOverlay and the marker listener both need it set
     * first.
     */
    private BaiduMap mBaiduMap;
    static final String ROUTE_PLAN_NODE = "routePlanNode";
    private String mSDCardPath = null;
    private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
    private boolean hasInitSuccess = false;
    private static final int authBaseRequestCode = 1;
    /**
     * The permissions checked by hasBasePhoneAuth; every one must be granted for it to return
     * true.
     */
    private static final String[] authBaseArr = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
    };

    @Override
    public void onClick(View v) {

    }
    @OnClick({R.id.navi_btn})
    public void onclickTime(View v) {
        // navi_btn is the only id the view binder routes to this method, and its case takes no
        // action.
        switch (v.getId()) {
            case R.id.navi_btn:
                break;
        }
    }
    @Override
    protected View getSuccessView() {
        // Must run before the layout holding the MapView is inflated, as the Baidu map SDK
        // requires.
        SDKInitializer.initialize(getActivity().getApplicationContext());

        View view = View.inflate(getActivity(), R.layout.fragment_running_detail, null);
        ButterKnife.bind(this, view);
        //初始化
        station = pvsApp.getStation();
        tv_station_name.setText(station.getName());
        tv_detail1.setText("元");
        tv_detail2.setText("以停车场公告为准");
        tv_detail3.setText(getString(R.string.app_name));
        tv_detail4.setText(station.getOpeningHours());
        tv_detail5.setText("0000-12345678");

        // The cast assumes the host is SubFragmentActivity. The viewpager is looked up in the
        // activity's layout, not in this fragment's view.
        mActivity = (SubFragmentActivity) getActivity();
        viewpager = (NoScrollViewPager) mActivity.findViewById(R.id.viewpager);
        mMapView = (MapView) view.findViewById(R.id.bmapView);
        bd = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_cdz);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        //地图上添加marker点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.w(TAG,"从marker中获取info信息");
                Bundle b = marker.getExtraInfo();
                // A marker without extra info leaves station unchanged. The marker from
                // initOverlay carries its Station under the key "station", so a tap sets station
                // to the object read back from that bundle. Every tap returns true.
                if(b!=null){
                    station=(Station) b.getSerializable("station");
                    Log.w(TAG,"点击电站，spaceId = "+station.getSpaceId()+",电站名称 = "+station.getName());
                }

                return true;
            }
        });
        initOverlay();
        initDirs();



        return view;
    }

    /**
     * 绘制地图
     */
    public void initOverlay() {
        // add marker overlay
        List<OverlayOptions> optionlist = new ArrayList<OverlayOptions>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Both values are unboxed when the LatLng is built, so the station must have latitude
            // and longitude set.
            Double station_lng = station.getLng();
            Double station_lat = station.getLat();

            // LatLng takes latitude first, then longitude.
            LatLng latlng = new LatLng(station_lat, station_lng);

            Bundle bundle = new Bundle();
            //传递station对象
            bundle.putSerializable("station", station);
            // The bundle lets the marker click listener recover this Station later.
            OverlayOptions opt = new MarkerOptions().position(latlng).icon(bd)
                    .title(station.getName()).extraInfo(bundle);
            optionlist.add(opt);

        mBaiduMap.addOverlays(optionlist);

            // The white label sits at the same point as the marker, and its low zIndex of -999
            // places it beneath other overlays.
            TextOptions textOptions = new TextOptions().bgColor(Color.WHITE)
                    .fontSize(42).text(station.getName()).position(latlng).zIndex(-999);
            mBaiduMap.addOverlay(textOptions);

        //平移到所有marker的中心位置
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(
                builder.include(latlng).build(),//包含了所有的marker点
                getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                getActivity().getWindowManager().getDefaultDisplay().getHeight());
        mBaiduMap.setMapStatus(u);
    }

    @Override
    protected Object requestData() {
        pvsApp = PvsApplication.getApplication();
        // With no non-empty sid, no task starts and refreshPage is not reached from here.
        if (pvsApp.getSid() != null && pvsApp.getSid().length() > 0) {
            // loginId is sent as the login id joined by "_" to the constantsId string; for
            // example, "u1" and "c" give params[1] = "u1_c". The URL is params[0], and the sid
            // becomes params[4], sent as groupId.
            new LoadAsyncTask(getActivity()).execute(getString(R.string.servicer) + "android/clientController.so", pvsApp.getLoginId()+"_"+pvsApp.getString(R.string.constantsId), pvsApp.getPermitKey(), postType, pvsApp.getSid());
        }
        return "zs";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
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
            // Whatever the params, the returned object holds only success=true, so onPostExecute
            // always takes the refreshPage branch.
            JSONObject json = new JSONObject();
            HashMap param = new HashMap();
            param.put("loginId", params[1]);
            param.put("permitKey", params[2]);
            param.put("postType", params[3]);
            param.put("groupId", params[4]);
            try {
                json.put("success",true);
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                if (result.getBoolean("success")) {
                    refreshPage("shanyao");
                } else {
                    Toast.makeText(getActivity(), result.getString("msg"), Toast.LENGTH_LONG).show();
                    // As in the station list, a falseType of 1 goes to LoginActivity and finishes
                    // every other activity, and missing keys lead to the catch toast.
                    if (result.getInt("falseType") == 1)
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                }
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "程序异常", Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * 判断基础权限
     * @return 是否拥有基础权限
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = getActivity().getPackageManager();
        for (String auth : authBaseArr) {
            // Returns false at the first permission not granted, so both must be held for true.
            if (pm.checkPermission(auth, getActivity().getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        // Null means external storage isn't mounted; no folder is created and the result is false.
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    private String getSdcardDir() {
        // Compares the state against MEDIA_MOUNTED ignoring case; any other state, such as
        // read-only or removed, gives null.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


}
