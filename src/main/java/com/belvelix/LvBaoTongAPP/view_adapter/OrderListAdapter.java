package com.belvelix.LvBaoTongAPP.view_adapter;

import com.belvelix.LvBaoTongAPP.pojo.Alert;

import java.util.List;

/**
 * Order cards for ChargeOrderActivity and ChargeOrderPrepayActivity: the same cards as
 * AlertListCardViewAdapter. The two screens fill the kwh and startTime slots differently (phone
 * number, pay time or pay status), so the card shows the slots without labels.
 */
public class OrderListAdapter extends AlertListCardViewAdapter {

    /**
     * Adds no behaviour: binding, card layout and clicks all come from AlertListCardViewAdapter.
     */
    public OrderListAdapter(List<Alert> cardItemsList) {
        super(cardItemsList);
    }

    /**
     * The name callers use; setOnItemClickListener accepts it as the parent listener type.
     */
    public interface OnItemClickListener extends AlertListCardViewAdapter.OnItemClickListener {
    }
}
