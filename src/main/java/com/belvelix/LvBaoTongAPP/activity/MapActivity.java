/*
 * Shows charging points on a map, tracks the user's position and starts the charge flow from a
 * scanned code. onCreate initialises the map SDK before inflating the layout, then runs
 * LoadAsyncTask. That task's onPostExecute passes the server's "data" object to initOverlay, which
 * places markers and labels, fits the camera to them and only then starts location updates.
 * Tapping a marker stores its Station in the shared PvsApplication, and a scan result goes through
 * VaAsyncTask to a second request. Both tasks share the one progressDialog field, and onDestroy
 * stops location before releasing the map view.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.zxing.Result;
import com.vondear.rxtools.RxActivityTool;
import com.vondear.rxtools.interfaces.OnRxScanerListener;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.pojo.Station;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends NaviBaseActivity {
    private static final String TAG = "MapActivity";
    private PvsApplication pvsApp;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * True until the first location fix arrives: MyLocationListener uses it to centre the map once
     * and create mMoveMarker, and after that it only moves that marker.
     */
    private boolean isFirstLoc = true;
    private ProgressDialog progressDialog;
    private Marker mMoveMarker;
    /**
     * Set to this in onCreate, so inner listeners and tasks can pass the activity as a context.
     */
    private MapActivity rdActivity;
    private LatLng mPoint;
    private BitmapDescriptor bd;
    private LocationClient locationClient;
    /**
     * Created in onCreate and handed to ScannerActivity before each scan, so scan results come
     * back to this activity.
     */
    private ScanerListener scanerListener;
    /**
     * Sent as the postType form field of the initial station-list request.
     */
    private String postType = "getPileGroup";

    @OnClick({R.id.button_input, R.id.button_scaner, R.id.button_mine})
    public void onclickTime(View view) {
        switch (view.getId()) {
            case R.id.button_input:
                RxActivityTool.skipActivity(mContext, ScannerInputActivity.class);
                break;
            case R.id.button_scaner:
                // The listener is registered before the scanner screen opens, so it is already in
                // place when ScannerActivity reports a result.
                ScannerActivity.setScanerListener(scanerListener);
                RxActivityTool.skipActivity(mContext, ScannerActivity.class);
                break;
            case R.id.button_mine:
                drawerLayout.openDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pvsApp = (PvsApplication)getApplication();
        rdActivity = this;
        //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //注意该方法要再setContentView方法之前实现
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);
        // Binding must follow setContentView, because the binder looks its views up in the
        // inflated layout.
        ButterKnife.bind(this);
        scanerListener = new ScanerListener();
        initNaviToolbar();
        mMapView = (MapView) findViewById(R.id.bmapView);
        // One icon is loaded here and reused for every station marker that initOverlay places.
        bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_cdz);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);//隐藏缩放控件
        // Tapping a station marker makes it the current station in PvsApplication and shows a
        // detail button above it. Returning true marks the click as handled.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Log.w(TAG,"从marker中获取info信息");
                Bundle bundle = marker.getExtraInfo();
                // Station markers from initOverlay carry a "station" entry in their extra info,
                // and this check skips markers that have no extra info.
                if(bundle != null){
                    Station station = (Station) bundle.getSerializable("station");
                    Log.w(TAG,"点击电站，spaceId = " + station.getSpaceId() + ",电站名称 = "+ station.getName());
                    //将spaceId存放到application公共对象中
                    pvsApp.setSid(station.getSpaceId());
                    pvsApp.setStation(station);
                    //创建InfoWindow展示的view
                    Button button = new Button(getApplicationContext());
                    button.setText("查看详情");
                    button.setTextColor(Color.GRAY);
                    button.setBackgroundResource(R.drawable.popup);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RxActivityTool.skipActivity(rdActivity, SubFragmentActivity.class);
                        }
                    });
                    //定义用于显示该InfoWindow的坐标点
                    LatLng pt = new LatLng(station.getLat(), station.getLng());
                    //创建InfoWindow，传入view，地理坐标，y轴偏移量
                    InfoWindow infoWindow = new InfoWindow(button, pt, -200);
                    //显示InfoWindow
                    mBaiduMap.showInfoWindow(infoWindow);
                }   
                return true;
            }
        });
        //请求相关数据接口
        new LoadAsyncTask(this).execute(
                getString(R.string.servicer)+"android/clientController.so",
                pvsApp.getLoginId()+"_" + getString(R.string.constantsId),
                pvsApp.getPermitKey(),
                postType);
        // Submitting a search stores the query in PvsApplication and moves to StationListActivity,
        // finishing all open activities, with a push-left animation. Returning false leaves the
        // search view's default handling in place.
        setSearchViewListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                pvsApp.setSelectValue(s);
                RxActivityTool.skipActivityAndFinishAll(mContext, StationListActivity.class);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止定位，监听不再持有本页面与已销毁的地图
        if (locationClient != null) {
            locationClient.stop();
        }
        // Closes a task dialog that may still be showing when the activity goes away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /**
     * 添加地图图标
     */
    public void initOverlay(JSONObject jsonObject){ 
        // Collects one marker per good row; they are added to the map once, after the loop.
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        // If the response has no "rows" array, this empty array stays in place, the loop does
        // nothing and no markers are added.
        JSONArray jsArr=new JSONArray();
        try {
            jsArr=jsonObject.getJSONArray("rows");
        } catch (Exception e) {
        }
        // Every row that parses fully is added to these bounds, so the camera can later be fitted
        // around all stations.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int i=0; i<jsArr.length(); i++){
            try {
                JSONObject object = jsArr.getJSONObject(i);
                // "xy" holds longitude, then a comma, then latitude, and LatLng takes latitude
                // first. For example, "116.40,39.91" gives x = 116.40, y = 39.91 and LatLng(39.91,
                // 116.40).
                Double x = Double.parseDouble(object.getString("xy").split(",")[0]);
                Double y = Double.parseDouble(object.getString("xy").split(",")[1]);
                LatLng llA = new LatLng(y, x);
                //info信息
                Bundle bundle = new Bundle();
                // The Station goes into the marker's bundle as a Serializable, so onMarkerClick
                // can read it back from the tapped marker.
                Station st = new Station();
                st.setSpaceId(object.getString("id"));//充电点id
                st.setName(object.getString("pileName"));//充电点名字
                st.setAddress(object.getString("address"));//充电点地址
                st.setStationName(object.getString("stationName"));//充电点电站名字
                st.setOpeningHours(object.getString("openingHours"));//充电点营业时间
                st.setAddComp(object.getString("addComp"));
                st.setLng(x);//经度
                st.setLat(y);//纬度
                bundle.putSerializable("station", st);
                //默认第一个点为执行key
                if(i==0){
                    Log.w(TAG,"点击电站，spaceId = " + st.getSpaceId() + ",电站名称 = "+ st.getName());
                    //将spaceId存放到application公共对象中
                    pvsApp.setSid(st.getSpaceId());
                    pvsApp.setStation(st);
                }
                // Markers are only collected in the list here, while each row's text label is
                // added to the map right away.
                OverlayOptions option = new MarkerOptions()
                        .position(llA)
                        .icon(bd)
                        .title(object.getString("pileName"))
                        .extraInfo(bundle);
                options.add(option);
                //在图标位置添加名称文字标注
                OverlayOptions tocard = new TextOptions()
                        .bgColor(0xFFFFFFFF)
                        .fontSize(42)
                        .text(object.getString("pileName"))
                        .position(llA)
                        .zIndex(-999);
                mBaiduMap.addOverlay(tocard);
                // A point reaches the bounds only after all of its row's fields have been read
                // without an exception.
                builder = builder.include(llA);
            } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // A row missing any of the fields read here, or whose "xy" is not two numbers, is
                // skipped whole.
                continue;
            }
        }
        // All collected markers are added to the map in one call after the loop.
        mBaiduMap.addOverlays(options);

        //让所有Marker点都在可视化区域内展示
        LatLngBounds bounds = builder.build();
        // The bounds are fitted into the map view's current width and height in pixels.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds, mMapView.getWidth(), mMapView.getHeight());
        mBaiduMap.setMapStatus(mapStatusUpdate);
        // Location tracking starts only here, so it never begins when the station request fails or
        // reports an error.
        initLocationOption();
    }

    /**
     * 初始化定位相关参数
     */
    private void initLocationOption(){
        locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        MyLocationListener myLocationListener = new MyLocationListener();     //定位监听

        /**
         * 具体参照百度sdk手册
         * *****************************************************************/
        //可选，设置定位模式。LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置返回经纬度坐标类型 gcj02：国测局坐标；  bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，单位ms
        option.setScanSpan(1000);
        //需要详细地址信息时
        option.setIsNeedAddress(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //可选，是否需要根据设备方向来设置marker图标方向
        option.setNeedDeviceDirect(true);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，设置是否当卸载定位sdk所在的UI进程时，依然还继续定位
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        // 可选，不忽略缓存异常
        option.SetIgnoreCacheException(false);
        // 可选，设置是否开启Gps定位
        option.setOpenGps(true);
        // 可选，不需要海拔信息
        option.setIsNeedAltitude(false);
        // 可选，开启自动回调位置模式
        option.setOpenAutoNotifyMode();
        // The second call supplies explicit values for auto-notify mode after the parameterless
        // call above.
        option.setOpenAutoNotifyMode(3000, 1, 1);

        locationClient.setLocOption(option);              //把构造好的sdk的option传给客户端，相当于定义一个规则
        // The listener is registered before start(), so no fix is delivered without a receiver.
        locationClient.registerLocationListener(myLocationListener); //注册定位监听
        //判断权限
        permissions();

        // start() runs right after the permission request is sent, because requestPermissions
        // returns without waiting for the user's answer.
        locationClient.start();
    }

    /**
     * On Android 6.0 (API 23) and later, asks for fine and coarse location together when either
     * one is missing. Request code 200 identifies this request in the permission-result callback.
     */
    private void permissions(){
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission( MapActivity.this,android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission( this,android.Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions( MapActivity.this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        200 );
            }
        }
    }

    /**
     * 百度地图定位监听类
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Runs on each location update. It feeds the fix into the map's my-location layer and into
         * PvsApplication, centres the map at zoom 18 on the first fix, and moves the own-position
         * marker on later fixes.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //如果bdLocation为空或mapView销毁后不在处理新接收的位置
            if ( location == null || mMapView == null){
                return;
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // The latest position is kept in a field and also stored in PvsApplication.
            mPoint = new LatLng(location.getLatitude(), location.getLongitude());
            pvsApp.setmPoint(mPoint);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                //配置我的位置
                OverlayOptions ooA = new MarkerOptions().position(mPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_geo));
                mMoveMarker = (Marker) mBaiduMap.addOverlay(ooA);
            } else {
                // This branch relies on the marker that the first fix created above.
                mMoveMarker.setPosition(mPoint);
            }
        }
    }

    /**
     * 加载电站数据的异步任务
     */
    private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;
        LoadAsyncTask(Context context){
            this.context = context;
        }

        /**
         * Reads args in this order: URL, loginId, permitKey, postType, as passed from onCreate. On
         * any failure the error is logged and an empty JSONObject is returned.
         * getBoolean("success") in onPostExecute then throws a JSONException, which ends in the
         * error toast.
         */
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject jsonObject=new JSONObject();
                HashMap<String, String> params = new HashMap<>();
                params.put("loginId", args[1]);
                params.put("permitKey", args[2]);
                params.put("postType", args[3]);
                try {
                    jsonObject = new JSONObject( HttpKit.post(args[0], params));
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            return jsonObject;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPreExecute() {
            // Each task overwrites the shared progressDialog field. The dialog cannot be
            // cancelled, so the screen stays blocked until the reply arrives.
            progressDialog = new ProgressDialog(MapActivity.this,R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("读取中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            try {
                // On success, only the nested "data" object is passed to initOverlay. Otherwise
                // the server's msg is shown, and falseType 1 sends the user to LoginActivity and
                // finishes all activities.
                if(jsonObject.getBoolean("success")){//查询成功
                    jsonObject = jsonObject.getJSONObject("data");
                    initOverlay(jsonObject);
                }else {//查询失败
                    Toast.makeText(rdActivity, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    if(jsonObject.getInt("falseType") == 1){
                        RxActivityTool.skipActivityAndFinishAll(context, LoginActivity.class);
                    }
                }
            }catch (JSONException e){
                Toast.makeText(rdActivity, "程序异常", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 扫描结果监听
     */
    private class ScanerListener implements OnRxScanerListener{

        @Override
        public void onSuccess(String type, Result result) {
            String sid = "";
            //超过21位时只取末尾21位
            if(result.getText().length()<21){
                sid = result.getText();
            }else {
                sid = result.getText().substring(result.getText().length()-21);
            }
            // The argument order matters, because VaAsyncTask reads these values by position: URL,
            // loginId, permitKey, postType, device code, login id, constants id.
            new VaAsyncTask(rdActivity)
                    .execute
                            (
                                    rdActivity.getString(R.string.servicer)+"android/clientController.so",
                                    pvsApp.getLoginId()+"_" + rdActivity.getString(R.string.constantsId),
                                    pvsApp.getPermitKey(),
                                    "js_charge",
                                    sid,
                                    pvsApp.getLoginId(),
                                    rdActivity.getString(R.string.constantsId)
                            );
        }

        @Override
        public void onFail(String type, String message) {
            // Any scan failure shows the same fixed message, whatever type or message the scanner
            // reports.
            Toast.makeText(getApplicationContext(), "扫码失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 电桩验证异步任务
     *
     */
    private class VaAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        private Context context;
        VaAsyncTask(Context context){
            this.context = context;
        }

        /**
         * args[4] becomes deviceCode and args[6] becomes id, while loginId and phone both take
         * args[1]. On any failure an empty JSONObject comes back, which ends in the network-error
         * toast.
         */
        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject jsonObject=new JSONObject();
            HashMap<String, String> params = new HashMap<>();
            params.put("loginId",args[1]);
            params.put("permitKey",args[2]);
            params.put("postType",args[3]);
            params.put("deviceCode",args[4]);
            params.put("phone",args[1]);
            params.put("id",args[6]);
            try {
                jsonObject = new JSONObject( HttpKit.post(args[0],params) );
            } catch (Exception e) {
                Log.e(TAG,e.toString());
            }
            return jsonObject;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPreExecute() {
            // Replaces the shared progressDialog, so onDestroy and onPostExecute close whichever
            // dialog the most recent task opened.
            progressDialog = new ProgressDialog(MapActivity.this,R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            try{
                // Two success flags are checked: the outer one on the reply and the inner one
                // inside "data". Only when both are true is the whole data object passed as a
                // string extra to ScannerResultActivity and this screen finished. Otherwise the
                // msg at that level is shown.
                if (jsonObject.getBoolean("success")) {
                    jsonObject = jsonObject.getJSONObject("data");
                    if (jsonObject.getBoolean("success")) {
                        Intent intent = new Intent(MapActivity.this, ScannerResultActivity.class);
                        intent.putExtra("data", jsonObject.toString());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                }
            }catch (JSONException e){
                Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_LONG).show();
            }
        }
    }
}
