/*
 * Builds a page with a three-column grid of five preset amounts, and picking one writes its text
 * into tv_money. The same TextView is stored in the host ScannerResultActivity's selectValue
 * field, so the activity reads the chosen amount from it. The fragment therefore works only inside
 * that activity. requestData returns a fixed string and sends no request.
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

public class SimpleFragment extends BaseFragment {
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
		View home = View.inflate(getActivity(), R.layout.fragment_simple, null);
		
		TextView text_detail = (TextView) home.findViewById(R.id.text_detail);
		tv_money = (TextView) home.findViewById(R.id.text);
		//注册充值页面money
		((ScannerResultActivity)getActivity()).selectValue = tv_money;
		
		RecyclerView rv = (RecyclerView) home.findViewById(R.id.rv);
		((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
		GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        List<MoneyEntity> moneyList = new ArrayList<MoneyEntity>();//初始化数据
        // The presets fill the grid row by row in list order: three in the first row, two in the
        // second.
        moneyList.add(new MoneyEntity("5元", false));
        moneyList.add(new MoneyEntity("10元", false));
        moneyList.add(new MoneyEntity("30元", false));
        moneyList.add(new MoneyEntity("50元", false));
        moneyList.add(new MoneyEntity("100元", false));
        MyAdapter adapter = new MyAdapter(moneyList,getContext());
        // Whatever string the adapter reports replaces the text shown in tv_money.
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
		// Clears ButterKnife bindings for this fragment after the base class tears down its view.
		ButterKnife.unbind(this);
	}
}
