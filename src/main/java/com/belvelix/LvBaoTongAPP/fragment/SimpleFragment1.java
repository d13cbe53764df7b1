/*
 * Shows five preset quantities in a three-column grid, and selecting one copies its text into
 * tv_money. That TextView is registered as selectValue1 on the host ScannerResultActivity, which
 * is how the activity gets the choice. Hosting the fragment anywhere else fails at the cast.
 * requestData returns a constant string and makes no network call.
 */
package com.belvelix.LvBaoTongAPP.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.SDKInitializer;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.ScannerResultActivity;
import com.belvelix.LvBaoTongAPP.moneyCharge.MoneyEntity;
import com.belvelix.LvBaoTongAPP.moneyCharge.MoneyInputListener;
import com.belvelix.LvBaoTongAPP.moneyCharge.MyAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragment1 extends BaseFragment {
	public TextView tv_money;
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected Object requestData() {
		return "shanyao";
	}

	@Override
	protected View getSuccessView() {
		SDKInitializer.initialize(getActivity().getApplicationContext());
		View home = View.inflate(getActivity(), R.layout.fragment_simple1, null);
		
		TextView text_detail = (TextView) home.findViewById(R.id.text_detail);
		tv_money = (TextView) home.findViewById(R.id.text);
		//注册充值页面money
		((ScannerResultActivity)getActivity()).selectValue1 = tv_money;
		
		RecyclerView rv = (RecyclerView) home.findViewById(R.id.rv);
		((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
		GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        List<MoneyEntity> moneyList = new ArrayList<MoneyEntity>();//初始化数据
        // The grid shows these in order: 10, 20 and 30 in row one, 50 and 100 in row two.
        moneyList.add(new MoneyEntity("10度", false));
        moneyList.add(new MoneyEntity("20度", false));
        moneyList.add(new MoneyEntity("30度", false));
        moneyList.add(new MoneyEntity("50度", false));
        moneyList.add(new MoneyEntity("100度", false));
        MyAdapter adapter = new MyAdapter(moneyList,getContext());
        // The adapter's reported input overwrites tv_money, so the last pick is what selectValue1
        // shows.
        adapter.setMoneyInputListener(new MoneyInputListener() {
			@Override
			public void onGetMoneyInput(String input) {

				tv_money.setText(input);
			}
		});
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
		return home;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases ButterKnife bindings once the base view teardown has run.
		ButterKnife.unbind(this);
	}
}
