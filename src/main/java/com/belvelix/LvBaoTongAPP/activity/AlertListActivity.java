/*
 * Shows a single-column list of Alert cards under the shared navigation toolbar. onCreate inflates
 * the layout, binds views, sets up the toolbar, then attaches an AlertListCardViewAdapter built
 * over cardItemList to the RecyclerView.
 */
package com.belvelix.LvBaoTongAPP.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.pojo.Alert;
import com.belvelix.LvBaoTongAPP.view_adapter.AlertListCardViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlertListActivity extends NaviBaseActivity {
    private static final String TAG = "StationListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_list);
        ButterKnife.bind(this);
        initNaviToolbar();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_alert_list);
        // A grid with a span count of 1 puts one card per row, so it acts as a plain vertical
        // list.
        GridLayoutManager layoutManager=new GridLayoutManager(AlertListActivity.this,1);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built from the cardItemList field, which is initialised when the object
        // is created, before onCreate runs.
        myCardViewAdapter = new AlertListCardViewAdapter(cardItemList);
        recyclerView.setAdapter(myCardViewAdapter);
    }

    private List<Alert> cardItemList = new ArrayList<>();
    private AlertListCardViewAdapter myCardViewAdapter;
}
