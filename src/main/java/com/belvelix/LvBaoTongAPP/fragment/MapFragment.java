/*
 * Fetches station data from the server in a background task, then builds a map screen from it: a
 * marker and a name label per station, a dropdown that pans the map to a chosen station, and four
 * summary texts. requestData starts LoadAsyncTask, and on a successful reply onPostExecute stores
 * the "data" object in the shared field and calls refreshPage. getSuccessView builds everything
 * from that field, so it relies on data having been set first. Tapping a marker opens an info
 * window whose button saves that station in the application object and opens SubFragmentActivity.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.belvelix.LvBaoTongAPP.LQRDropdown.LQRDropdownLayout;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MainFragmentActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.pojo.Station;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.belvelix.LvBaoTongAPP.utils.ConstantUtils;
import com.belvelix.LvBaoTongAPP.widgets.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends BaseFragment {

	@Bind(R.id.dl)
	LQRDropdownLayout lqrDropdown;

	/**
	 * Sent as the "postType" form field with each request.
	 */
	private String postType = "map";
	private static final String TAG = "BaseFragment";
	
	private TextView homeTitle;
	private RadioButton bottomMain;
	private NoScrollViewPager viewpager;
	private MainFragmentActivity mActivity;

	private MapView mMapView = null;  
	private BaiduMap mBaiduMap;
	/**
	 * Marker icon created once in getSuccessView and reused for every marker, so it must be set
	 * before initOverlay runs.
	 */
	private  BitmapDescriptor bd;
	
	/**
	 * Payload of the last successful reply. It stays null until onPostExecute sets it, and
	 * initLQRdata, initOverlay and the summary texts all read it.
	 */
	private JSONObject data;
	
	@Bind(R.id.text1)TextView text1;
    @Bind(R.id.text2)TextView text2;
    @Bind(R.id.text3)TextView text3;
    @Bind(R.id.text4)TextView text4;
	
    /**
     * Station of the most recently tapped marker. The info window button reads this field when
     * clicked, not a value captured per marker.
     */
    private Station station;
    
	@Override
	protected View getSuccessView() {
		// The map SDK has to be initialized before a layout containing a MapView is inflated.
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View view = View.inflate(getActivity(), R.layout.fragment_map, null);
		// Binding must happen before initLQRdata, which uses the bound lqrDropdown.
		ButterKnife.bind(this,view);
		initLQRdata(data);
		
		mActivity = (MainFragmentActivity) getActivity();
		viewpager = (NoScrollViewPager) mActivity.findViewById(R.id.viewpager);
		homeTitle = (TextView) mActivity.findViewById(R.id.home_title);
		bottomMain = (RadioButton) mActivity.findViewById(R.id.bottom_main);
		//地图
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		// Marker图标
		bd = BitmapDescriptorFactory.fromResource(R.drawable.timg);    
		// 地图初始化    
		mBaiduMap = mMapView.getMap();
		// Marker点击事件监听   
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {   
		    @Override
		    public boolean onMarkerClick(Marker marker) {    
		    	Log.w(TAG, "从marker中获取info信息");
                //info 存入bundle
                Bundle info = marker.getExtraInfo();    
                // Only markers carrying a Bundle get an info window. Every marker built in
                // initOverlay has one.
                if(info!=null){
                	station = (Station) info.getSerializable("station");

                	Log.w(TAG, "点击电站，spaceId = " + station.getSpaceId() + ",电站名称 = " + station.getName());
                	//创建inofwindow显示 marker 所在的信息
                	Button button = new Button(getContext());    
                	button.setText("查看详情");    
                	button.setTextColor(Color.BLACK); 
                	button.setBackgroundResource(R.drawable.popup); 
					button.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View v) {
							//存入SpaceId
							PvsApplication.getApplication().setSid(station.getSpaceId());
							PvsApplication.getApplication().setStation(station);
							//跳转
							RxActivityTool.skipActivity(getContext(),SubFragmentActivity.class);
						}    
					});    
					// Anchors the window at the station's point with a y offset of -140, so it is
					// drawn above the marker icon rather than over it.
					final LatLng ll = new LatLng(station.getLat(), station.getLng());    
					InfoWindow mInfoWindow = new InfoWindow(button,ll, -140);    
					//显示InfoWindow		      
					mBaiduMap.showInfoWindow(mInfoWindow); 
				}
		        // Returning true consumes the click in every case, including when there is no
		        // extra info.
		        return true;    
		    }    
		});  
		// 添加Marker
		initOverlay(data);

		//设置末尾信息
		try {
			// Each getString throws if its key is missing, which skips the remaining setters. If
			// "text2" is absent, text1 is set while text2 to text4 keep their layout text.
			text1.setText(data.getString("text1"));
			text2.setText(data.getString("text2"));
			text3.setText(data.getString("text3"));
			text4.setText(data.getString("text4"));
		} catch (JSONException e) {}

		return view;
	}

	/**        请求地址*/
	@Override
    protected Object requestData() {
    	// The four strings must stay in this order (url, loginId, permitKey, postType), because
    	// doInBackground reads them by index 0 to 3.
    	LoadAsyncTask loadAsyncTask = new LoadAsyncTask(getContext());
		loadAsyncTask.execute(getString(R.string.servicer) + "android/manageController.so",//请求地址
				PvsApplication.getApplication().getLoginId(), //传递loginId
				PvsApplication.getApplication().getPermitKey(),
				this.postType);
		// The returned value is fixed; the page data itself arrives later through onPostExecute.
		return "zs";
    }
    
	//填充覆盖物
	public void initOverlay(JSONObject data) {
		// Markers are collected and added in one addOverlays call after the loop, while each text
		// label is added inside the loop.
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		JSONArray stations = new JSONArray();//用于添加覆盖物
		try {
			// If data is null or has no "stations", the exception is swallowed and the empty array
			// is kept, so the loop does not run.
			stations = data.getJSONArray("stations");
		} catch (Exception e) {}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (int i = 0; i < stations.length(); i++) {
			JSONObject station;
			try {
				//定位
				station = stations.getJSONObject(i);
				// "xy" holds "lng,lat". For "116.40,39.91", lng is 116.40 and lat is 39.91, and
				// LatLng takes lat first.
				Double lng = Double.parseDouble(station.getString("xy").split(",")[0]);
				Double lat = Double.parseDouble(station.getString("xy").split(",")[1]);
				LatLng point = new LatLng(lat, lng); 

				//存入information
				Bundle information = new Bundle(); 
				
				Station temp = new Station();
				temp.setSpaceId(station.getString("spaceId"));
				temp.setName(station.getString("name"));
				temp.setLng(lng);
				temp.setLat(lat);
				
				information.putSerializable("station", temp);
				
				// The check uses the array index, not a count of parsed entries, so if entry 0
				// fails to parse, no station is preselected.
				if (i == 0) {
					//默认选中第一个电站
					Log.w(TAG, "点击电站，spaceId = " + temp.getSpaceId() + ",电站名称 = " + temp.getName());
					PvsApplication.getApplication().setSid(temp.getSpaceId());
					PvsApplication.getApplication().setStation(temp);
				}

				//通过覆盖物添加Marker
				MarkerOptions ooDot = new MarkerOptions().position(point).icon(bd).title(station.getString("name")).extraInfo(information);
				list.add(ooDot);	

				//添加文本覆盖物
				int fillColor = Color.WHITE; //背景颜色  
				int fontSize = 32; //字号   
				String text = station.getString("name"); //文字内容   
				//创建OverlayOptions属性  
				OverlayOptions overlayOptions = new TextOptions().bgColor(fillColor).fontSize(fontSize).text(text).position(point).zIndex(-999);  
				//显示text 
				mBaiduMap.addOverlay(overlayOptions);
				// Only points whose whole entry parsed reach the bounds; a bad entry, such as an
				// "xy" that is not two numbers, throws earlier and is skipped.
				builder = builder.include(point);
			} catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {}
		}
		mBaiduMap.addOverlays(list);
		//设置配置信息
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
		mBaiduMap.animateMapStatus(mapStatusUpdate);
	}
	private class LoadAsyncTask extends AsyncTask<String, Integer, JSONObject> {
		private Context cont;
		/**
		 * Context used to leave for the login screen when the server reports falseType 1.
		 */
		LoadAsyncTask(Context cont) {
			this.cont = cont;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// If the post or the parse throws, this empty object is returned. Its missing
			// "success" key then makes onPostExecute take the JSONException branch.
			JSONObject result = new JSONObject();
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("loginId",params[1]);
			map.put("permitKey",params[2]);
			map.put("postType", params[3]);
			try {
				result = new JSONObject(HttpKit.post(params[0], map));
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// On false, the server's "msg" is shown. A missing "msg" or "falseType" throws and
				// also ends in the failed state.
				if (result.getBoolean("success")) {
					data = result.getJSONObject("data");
					refreshPage("shanyao");
				}else {
					Toast.makeText(PvsApplication.getContext(), result.getString("msg"), Toast.LENGTH_LONG).show();
					// falseType 1 finishes all activities and opens LoginActivity.
					if (result.getInt("falseType") == 1) {//跳转到登陆页面
						RxActivityTool.skipActivityAndFinishAll(cont, LoginActivity.class);
					}
				}
			} catch (JSONException e) {
				refreshPage(ConstantUtils.STATE_FAILED);
				Toast.makeText(PvsApplication.getContext(), "程序异常", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void initLQRdata(JSONObject data) {
		// One column; each entry maps a name to a "lng,lat" string.
		lqrDropdown.setCols(1);
		lqrDropdown.setOnDropdownListListener(new LQRDropdownLayout.OnDropdownListListener() {
			@Override
			public void OnDropdownListSelected(int groupPosition, int childPosition, String leftItemName, String rightItemName) {
				// The placeholder entry maps to an empty string, so selecting it leaves the map
				// where it is.
				if (rightItemName.length() > 0) {
					// rightItemName is the "lng,lat" value built in the loop below.
					Double lng = Double.parseDouble(rightItemName.split(",")[0]);
					Double lat = Double.parseDouble(rightItemName.split(",")[1]);
					LatLng ss = new LatLng(lat, lng); 
					
					// A bounds holding one point, so the map is centered on that station.
					LatLngBounds.Builder builder = new LatLngBounds.Builder().include(ss);
					
					//设置配置信息
					MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
					mBaiduMap.animateMapStatus(mapStatusUpdate);
				}
			}

			@Override
			public void onDropdownListOpen() {
			}

			@Override
			public void onDropdownListClosed() {
			}
		});

		//准备data数据
		List<Map<String, String>> dataList = new ArrayList<>();

		// LinkedHashMap keeps insertion order: the placeholder comes first, then the stations in
		// array order. A duplicate name overwrites the earlier value but keeps its position.
		Map<String, String> Map_1 = new LinkedHashMap<>();
		Map<String, String> stationMap = new LinkedHashMap<>();

		Map_1.put("请选择电站", "");
		JSONArray stations = new JSONArray();
		try {
			stations = data.getJSONArray("stations");
		} catch (Exception e) {}
		for (int i = 0; i < stations.length(); i++) {
			JSONObject station;
			try {
				station = stations.getJSONObject(i);

				Double lng = Double.parseDouble(station.getString("xy").split(",")[0]);
				Double lat = Double.parseDouble(station.getString("xy").split(",")[1]);
				// The value is rebuilt from the parsed doubles, so "116.40,39.91" is stored as
				// "116.4,39.91".
				Map_1.put(station.getString("name"), lng + "," + lat);
				
				// Keyed by spaceId and handed to the application object once the loop ends.
				stationMap.put(station.getString("spaceId"), station.getString("name"));
			} catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e) {}
		}
		
		dataList.add(Map_1);
		//初始化数据并展示
		lqrDropdown.init(null, dataList);
		
		PvsApplication.getApplication().setStationMap(stationMap);
	}
	
	@Override
	public void onClick(View v) {

	}
}
