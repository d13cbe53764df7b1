/*
 * Shows a static page with one fixed explanatory text and no inputs. requestData returns a
 * constant string, so no data is fetched.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;

public class SimpleFragment3 extends BaseFragment {
	private static final String TAG = "RunningDetailFragment";
	private PvsApplication pvsApp;

	private String postType = "js_iedGroupRegion";
	private MapView mMapView = null;  

	@Override
	protected View getSuccessView() {
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View home = View.inflate(getActivity(), R.layout.fragment_simple3, null);
		TextView text_detail = (TextView) home.findViewById(R.id.text_detail);
		// The leading spaces indent the first line of the text.
		text_detail.setText("     自动充满金额不做预估价计算,金额将根据不同的电桩功率做金额计费，正在充电将会及时反馈消费金额消息。");
		return home;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinds ButterKnife after the base class tears down the view.
		ButterKnife.unbind(this);
	}
	@Override
	public void onClick(View v) {
	}

	@Override
	protected Object requestData() {
		return "shanyao";
	}
}
