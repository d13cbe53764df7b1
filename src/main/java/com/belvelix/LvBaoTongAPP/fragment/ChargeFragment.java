package com.belvelix.LvBaoTongAPP.fragment;

import android.view.View;

import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.ChargeOrderActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeOrderPrepayActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeRecordActivity;
import com.belvelix.LvBaoTongAPP.activity.StatisticsPowerActivity;
import com.belvelix.LvBaoTongAPP.activity.StatisticsYearActivity;
import com.belvelix.LvBaoTongAPP.activity.UsedRateActivity;
import com.belvelix.LvBaoTongAPP.activity.UsedRateHourActivity;
import com.belvelix.LvBaoTongAPP.utils.ConstantUtils;

/**
 * 类说明:统计信息。每一项打开一个统计或记录页面。
 */
public class ChargeFragment extends BaseFragment {

    private static final int[] ENTRY_IDS = {R.id.charge_power, R.id.charge_year, R.id.charge_used_rate,
            R.id.charge_used_rate_hour, R.id.charge_record, R.id.charge_order, R.id.charge_order_prepay};

    @Override
    protected View getSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_charge, null);
        for (int id : ENTRY_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected Object requestData() {
        // The menu needs no request, so the page is shown at once.
        return ConstantUtils.STATE_SUCCESSED;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_power:             //当日有功功率
                RxActivityTool.skipActivity(getContext(), StatisticsPowerActivity.class);
                break;
            case R.id.charge_year:              //年发电量
                RxActivityTool.skipActivity(getContext(), StatisticsYearActivity.class);
                break;
            case R.id.charge_used_rate:         //使用率
                RxActivityTool.skipActivity(getContext(), UsedRateActivity.class);
                break;
            case R.id.charge_used_rate_hour:    //分时使用率
                RxActivityTool.skipActivity(getContext(), UsedRateHourActivity.class);
                break;
            case R.id.charge_record:            //充电记录
                RxActivityTool.skipActivity(getContext(), ChargeRecordActivity.class);
                break;
            case R.id.charge_order:             //充电订单
                RxActivityTool.skipActivity(getContext(), ChargeOrderActivity.class);
                break;
            case R.id.charge_order_prepay:      //预付订单
                RxActivityTool.skipActivity(getContext(), ChargeOrderPrepayActivity.class);
                break;
        }
    }
}
