/*
 * Base for screens with a toolbar, a left navigation drawer and a search box. The toolbar must be
 * bound before a subclass calls initNaviToolbar. That call installs the toolbar as the action bar,
 * shows the login id from PvsApplication in the drawer header and checks the drawer entry that
 * matches the subclass name. It also wires drawer items to navigation that clears the activity
 * stack. onCreateOptionsMenu later inflates the menu and attaches a search listener kept in a
 * static field. Leaving a screen with Back takes two presses within two seconds.
 */
package com.belvelix.LvBaoTongAPP.base;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jauker.widget.BadgeView;
import com.vondear.rxtools.RxActivityTool;
import com.belvelix.LvBaoTongAPP.R;
import com.belvelix.LvBaoTongAPP.activity.AlertListActivity;
import com.belvelix.LvBaoTongAPP.activity.ConsumptionsActivity;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.activity.PayRecordActivity;
import com.belvelix.LvBaoTongAPP.activity.RemoveAccountActivity;
import com.belvelix.LvBaoTongAPP.activity.RunningDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.moneyCharge.RechargeActivity;

/**
 * 描述： 带有导航栏的Activity基类
 */
public class NaviBaseActivity extends BaseActivity {
    /**
     * Set in onCreate and used as the context inside the anonymous drawer listener, where this
     * would be the listener.
     */
    public NaviBaseActivity mContext; //当前Activity

    @Bind(R.id.toolbar) Toolbar toolbar;

    public DrawerLayout drawerLayout; // 导航栏

    private NavigationView navigation_view; // 菜单导航栏

    /**
     * Static, so it is shared by all instances: a screen that never sets it inherits whatever
     * listener an earlier screen set, or none.
     */
    private static SearchView.OnQueryTextListener searchViewListener; // 搜索铃铛查询事件

    public static void setSearchViewListener(SearchView.OnQueryTextListener searchViewListener) {
        NaviBaseActivity.searchViewListener = searchViewListener;
    }

    /**
     * When false, onCreateOptionsMenu collapses the search view to its icon; subclasses must set
     * it before the menu is built.
     */
    public boolean isSearchView = true;// 是隐藏主界面其他提交搜索按钮事件

    public SearchView searchView; // 铃铛搜索

    public TextView id_username; // toolbar用户名输入

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    // 初始化toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_1,menu);
        // The bell menu item hosts the SearchView as its action view.
        searchView = (SearchView) menu.findItem(R.id.action_bell).getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setIconifiedByDefault(false);
        // search_src_text is the text field inside the support SearchView; it is restyled to black
        // text on white.
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setHint("请输入充电站名");
        searchView.setOnQueryTextListener(searchViewListener);
        if(isSearchView == false){
            searchView.setIconifiedByDefault(true); // 默认隐藏搜索按钮和提交按钮
        }
        id_username = (TextView) findViewById(R.id.id_username);
        // Only fills the name when it is empty, so text already set by initNaviToolbar is not
        // overwritten.
        if(id_username.getText().toString().length() == 0){
            id_username.setText(((PvsApplication)getApplication()).getLoginId());
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        super.onMenuOpened(featureId, menu);
        return true;
    }

    // 左侧导航栏按钮打开
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in initNaviToolbar, reused here to open the drawer;
        // the envelope item only logs.
        switch (item.getItemId()){
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.action_envelope:
                Log.d("BASE","点击信封图标");
                return true;
            case R.id.action_bell:
                Log.d("BASE","点击故障铃铛");
                startAlertListActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void initNaviToolbar(){
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so these two lines must
        // stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The layout must contain drawlayout and navigation_view, otherwise the header lookup
        // below throws a NullPointerException.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawlayout);
        navigation_view = (NavigationView) findViewById(R.id.navigation_view);
        // Set here too, since several subclasses build their own options menu.
        id_username = (TextView) navigation_view.getHeaderView(0).findViewById(R.id.id_username);
        id_username.setText(((PvsApplication)getApplication()).getLoginId());

        String className = getClass().getName();
        // Picks the drawer entry by position, not by id, matching on the class name suffix.
        // Unlisted classes fall back to 0. For example, ...activity.MapActivity gives 0 and
        // ...moneyCharge.RechargeActivity gives 1. The MapActivity test runs first, so any name
        // ending in MapActivity wins. Positions 6 and 7 are never preselected.
        Integer i = 0;
        if(className.endsWith("MapActivity")){
            i = 0;
        }else if(className.endsWith("RechargeActivity")){
            i = 1;
        }else if(className.endsWith("PayRecordActivity")){
            i = 2;
        }else if(className.endsWith("ConsumptionsActivity")){
            i = 3;
        }else if(className.endsWith("StationListActivity")){
            i = 4;
        }else if(className.endsWith("RunningDetailActivity")){
            i = 5;
        }else if(className.endsWith("RemoveAccountActivity")){
            i = 8;
        }
        // getItem throws if the menu has fewer than i + 1 entries.
        navigation_view.getMenu().getItem(i).setChecked(true);
        navigation_view.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each navigating branch marks the item, closes the drawer, then starts the target
                // with skipActivityAndFinishAll and a left slide; an unmatched id still returns
                // true with no action.
                if(item.getItemId() == R.id.menu_item1){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,MapActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item2){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,RechargeActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item3){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,PayRecordActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item4){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,ConsumptionsActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item5){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,StationListActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item6){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,RunningDetailActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item7){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    // This entry dials a fixed number instead of navigating, so the current screen
                    // stays open.
                    NaviBaseActivity.this.callPhone("10000000000");
                }else if(item.getItemId() == R.id.menu_item8){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    // Goes back to the login screen through the same stack-clearing call; the
                    // session fields in PvsApplication are left as they are.
                    RxActivityTool.skipActivityAndFinishAll(mContext,LoginActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else if(item.getItemId() == R.id.menu_item9){
                    item.setChecked(true);
                    drawerLayout.closeDrawers();
                    RxActivityTool.skipActivityAndFinishAll(mContext,RemoveAccountActivity.class);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
                return true;
            }
        });

        final NaviBaseActivity context = this;
        // Toolbar action item views exist only once the options menu is built, so the badge
        // targets are looked up after a 1000 ms delay on the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                /*************************************信息/铃铛*************************************/
                final View xinxiTarget = NaviBaseActivity.this.findViewById(R.id.action_envelope);
                BadgeView badgeViewXinXi = new BadgeView(context);
                badgeViewXinXi.setTargetView(xinxiTarget);
                badgeViewXinXi.setBadgeGravity(Gravity.LEFT | Gravity.TOP);
                badgeViewXinXi.setShadowLayer(2.0f, -1f, -1f, Color.GREEN);
                badgeViewXinXi.setBadgeMargin(3,3,0,0);
                // The envelope badge shows a fixed count of 2.
                badgeViewXinXi.setBadgeCount(2);

                final View alarmTarget = NaviBaseActivity.this.findViewById(R.id.action_bell);
                BadgeView badgeViewAlarm = new BadgeView(context);
                badgeViewAlarm.setTargetView(alarmTarget);
                badgeViewAlarm.setBadgeGravity(Gravity.LEFT | Gravity.TOP);
                badgeViewAlarm.setShadowLayer(2.0f, -1f, -1f, Color.GREEN);
                badgeViewAlarm.setBadgeMargin(3,3,0,0);
            }
        },1000);
    }

    public void callPhone(String phone){
        // ACTION_DIAL opens the dialer with the number filled in and lets the user place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * 跳转到总览页面
     */
    public void startOverviewActivity() {
        // Tags the intent with a "navi" string naming the entry. It then starts the target with
        // request code 0 and finishes this screen, so Back does not return here.
        Intent intent = new Intent(this.getApplicationContext(), RunningDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("navi", "overview");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        finish();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * 跳转到所有站点页面
     */
    public void startStationListActivity() {
        // Same pattern as startOverviewActivity, tagged "stationList".
        Intent intent = new Intent(this.getApplicationContext(), StationListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("navi", "stationList");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        finish();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * 跳转到告警页面
     */
    public void startAlertListActivity() {
        // Same pattern, tagged "alertList"; the toolbar bell reaches this method.
        Intent intent = new Intent(this.getApplicationContext(), AlertListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("navi", "alertList");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
        finish();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    //退出提示相关变量开始...
    private long mBackPressed;
    /**
     * Window in milliseconds within which a second Back press exits.
     */
    private static final int TIME_INTERVAL = 2000;
    @Override
    public void onBackPressed() {
        // mBackPressed starts at 0, so the first press always shows the toast. Example: a press at
        // 10000 ms is stored; a second at 11500 ms passes since 12000 > 11500 and exits. A second
        // at 12500 ms fails, toasts again and restarts the window.
        if(mBackPressed + TIME_INTERVAL > System.currentTimeMillis()){
            super.onBackPressed();
            return;
        }else{
            Toast.makeText(getBaseContext(),"再次点击返回键退出",Toast.LENGTH_SHORT).show();
        }
        mBackPressed = System.currentTimeMillis();
    }
    /**
     * Lets subclasses skip the double-press check and run the default Back behaviour directly.
     */
    public void onBackPressedsuper(){super.onBackPressed();}
    //退出提示相关变量结束...
}
