/*
 * Drives the manager home screen under Robolectric against the test server that AppTestBase
 * provides. Each test logs in, opens MainFragmentActivity and waits for the map page's station
 * counts to appear. It then taps tabs, list cards, map markers or statistics entries, and checks
 * the shown texts, the next screen and the station state kept on the application object (selected
 * sid, station map). That application object is the one the screens write to, so its getters show
 * what they stored. The last two tests reset the server after login and expect the expired-login
 * toast and a return to LoginActivity.
 */
package com.belvelix.LvBaoTongAPP;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belvelix.LvBaoTongAPP.activity.ChargeOrderActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeOrderPrepayActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeRecordActivity;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MainFragmentActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.activity.StatisticsPowerActivity;
import com.belvelix.LvBaoTongAPP.activity.StatisticsYearActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.activity.UsedRateActivity;
import com.belvelix.LvBaoTongAPP.activity.UsedRateHourActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The manager home: its bottom tabs, the overview, station list, station map and statistics pages. */
public class ManagerHomeTest extends AppTestBase {

    /**
     * One application instance per test; the screens store the selected sid and the station map
     * here, and the tests read them back.
     */
    private final PvsApplication app = (PvsApplication) RuntimeEnvironment.getApplication();

    /** Logs in, then opens the second launcher entry, as the launcher would. */
    private MainFragmentActivity openManagerHome() {
        login();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Index 1 takes the second launcher activity of the package; the next line asserts that it
        // is the manager home, so a change in manifest order fails here and not in a later test
        // step.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(1).activityInfo.name;
        assertEquals(MainFragmentActivity.class.getName(), name);
        MainFragmentActivity home = open(MainFragmentActivity.class, main.setClassName(app, name));
        // the map page, shown first, loads the stations
        waitUntil(() -> home.findViewById(R.id.text1) != null);
        return home;
    }

    @Test
    public void bottomTabsSwitchThePagesAndTheTitle() {
        MainFragmentActivity home = openManagerHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // With no tab tapped yet, the pager sits on index 2, the map page.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("电站导航", text(home, R.id.home_title));
        int[] tabs = {R.id.bottom_main, R.id.bottom_list, R.id.bottom_charge, R.id.bottom_map};
        // Pages are not in tab order: the third tab (bottom_charge) maps to page 3 and the map tab
        // to page 2. For example, i = 2 clicks bottom_charge and expects page 3 and the third
        // title.
        int[] pages = {0, 1, 3, 2};
        String[] titles = {"总体概况", "电站列表", "统计信息", "电站导航"};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            assertEquals(pages[i], pager.getCurrentItem());
            assertEquals(titles[i], text(home, R.id.home_title));
        }
    }

    @Test
    public void overviewShowsTheEnergyCountsLoadAndChartAndOpensTheStationList() {
        MainFragmentActivity home = openManagerHome();
        click(home, R.id.bottom_main);
        waitUntil(() -> home.findViewById(R.id.total_kwh) != null);
        assertEquals("313.90", text(home, R.id.total_kwh));
        assertEquals("2", text(home, R.id.inverter_normal));
        assertEquals("3", text(home, R.id.inverter_all));
        assertEquals("0.00", text(home, R.id.station_load));
        // The day, month and year totals depend on the date the test runs, so only their order is
        // checked, capped by the lifetime total of 313.90 asserted above.
        double day = Double.parseDouble(text(home, R.id.day_kwh));
        double month = Double.parseDouble(text(home, R.id.month_kwh));
        double year = Double.parseDouble(text(home, R.id.year_kwh));
        assertTrue(day >= 0 && day <= month && month <= year && year <= 313.9);
        // text4 repeats the day figure exactly as shown in day_kwh, with a prefix and the unit.
        assertEquals("今日 " + text(home, R.id.day_kwh) + " kWh", text(home, R.id.text4));
        ColumnChartData chart = ((ColumnChartView) home.findViewById(R.id.column_chart3)).getColumnChartData();
        assertEquals(2, chart.getColumns().size());
        Column second = chart.getColumns().get(1);
        // Column 1's first value, 200, belongs to the station whose label sits at x-axis index 1.
        assertEquals(200f, second.getValues().get(0).getValue(), 0);
        assertEquals("汇德光伏电站", new String(chart.getAxisXBottom().getValues().get(1).getLabelAsChars()));

        click(home, R.id.stationList);
        openNext(StationListActivity.class);
    }

    @Test
    public void stationListCardsOpenTheirStation() {
        MainFragmentActivity home = openManagerHome();
        click(home, R.id.bottom_list);
        waitUntil(() -> home.findViewById(R.id.recycler_view_inverter_list) != null
                && ((RecyclerView) home.findViewById(R.id.recycler_view_inverter_list)).getChildCount() == 3);
        RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view_inverter_list);
        // Child 1 is the second card; its text1 and text2 hold the station's name and address.
        assertEquals("汇德充电站", ((TextView) cards.getChildAt(1).findViewById(R.id.pay_record_text1)).getText().toString());
        assertEquals("江苏省无锡市梁溪区中山路288号", ((TextView) cards.getChildAt(1).findViewById(R.id.pay_record_text2)).getText().toString());

        cards.getChildAt(1).performClick();
        // Clicking a card stores its station id on the application before the station screen
        // opens.
        assertEquals("12", app.getSid());
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        waitUntil(() -> station.findViewById(R.id.inverterList_text1) != null);
        assertEquals("汇德充电站", text(station, R.id.tv_station_name));
        RecyclerView piles = (RecyclerView) station.findViewById(R.id.recycler_view_inverter_list);
        // The station screen lists one pile, whose id is shown in inverterList_text1.
        assertEquals(1, piles.getAdapter().getItemCount());
        assertEquals("32021201", text(station, R.id.inverterList_text1));
    }

    @Test
    public void stationMapShowsTheStationsCentresOnAChoiceAndOpensAMarkersStation() {
        MainFragmentActivity home = openManagerHome();
        // These counts are already filled in, because openManagerHome waited for text1.
        assertEquals("电站 3 座", text(home, R.id.text1));
        assertEquals("充电桩 4 台", text(home, R.id.text2));
        assertEquals("累计 313.90 kWh", text(home, R.id.text3));
        Map<String, String> stations = new LinkedHashMap<>();
        stations.put("11", "新吴城充电站");
        stations.put("12", "汇德充电站");
        stations.put("13", "太湖新城充电站");
        assertEquals(stations, app.getStationMap());
        // After the load, the first station, 11, is the selected sid and station.
        assertEquals("11", app.getSid());
        assertEquals("新吴城充电站", app.getStation().getName());

        MapView map = (MapView) home.findViewById(R.id.bmapView);
        // The first tap opens the drop-down through its placeholder label and the second picks a
        // station. The map then centres on that station's coordinates, compared to within 1e-9.
        withText(home.findViewById(R.id.dl), "请选择电站").performClick();
        withText(home.findViewById(R.id.dl), "太湖新城充电站").performClick();
        assertEquals(31.499305, map.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(120.296214, map.getMap().getMapStatus().target.longitude, 1e-9);

        View huide = null;
        // Markers are children of the map's first child whose tag is a Marker. The loop keeps the
        // last child whose title matches.
        ViewGroup overlays = (ViewGroup) map.getChildAt(0);
        for (int i = 0; i < overlays.getChildCount(); i++) {
            Object tag = overlays.getChildAt(i).getTag();
            if (tag instanceof Marker && ((Marker) tag).getTitle().equals("汇德充电站")) {
                huide = overlays.getChildAt(i);
            }
        }
        huide.performClick();
        // The detail button is found by its text anywhere under the map view. Clicking it selects
        // station 12.
        withText(map, "查看详情").performClick();
        assertEquals("12", app.getSid());
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        waitUntil(() -> station.findViewById(R.id.tv_station_name) != null);
        assertEquals("汇德充电站", text(station, R.id.tv_station_name));
    }

    @Test
    public void aStationWhoseCoordinatesAreNotTwoNumbersIsLeftOffTheMapAndItsList() {
        // The first station's xy becomes a single number. The test expects station 11 to be
        // missing from the station map, the markers and the drop-down, so 3 stations give 2
        // markers.
        server.editReplies("map", reply -> reply.getJSONObject("data").getJSONArray("stations").getJSONObject(0).put("xy", "120.35"));
        MainFragmentActivity home = openManagerHome();
        assertEquals("[12, 13]", app.getStationMap().keySet().toString());
        ViewGroup overlays = (ViewGroup) ((MapView) home.findViewById(R.id.bmapView)).getChildAt(0);
        int markers = 0;
        for (int i = 0; i < overlays.getChildCount(); i++) {
            markers += overlays.getChildAt(i).getTag() instanceof Marker ? 1 : 0;
        }
        assertEquals(2, markers);
        withText(home.findViewById(R.id.dl), "请选择电站").performClick();
        // withText returns null when no view under the root shows the text.
        assertNull(withText(home.findViewById(R.id.dl), "新吴城充电站"));
        assertNotNull(withText(home.findViewById(R.id.dl), "汇德充电站"));
    }

    @Test
    public void statisticsEntriesOpenTheirScreens() {
        MainFragmentActivity home = openManagerHome();
        click(home, R.id.bottom_charge);
        int[] entries = {R.id.charge_power, R.id.charge_year, R.id.charge_used_rate, R.id.charge_used_rate_hour,
                R.id.charge_record, R.id.charge_order, R.id.charge_order_prepay};
        Class<?>[] screens = {StatisticsPowerActivity.class, StatisticsYearActivity.class, UsedRateActivity.class,
                UsedRateHourActivity.class, ChargeRecordActivity.class, ChargeOrderActivity.class, ChargeOrderPrepayActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            // Entries and screens are parallel arrays. Each click must start the screen at the
            // same index, compared by class name from the intent that was fired.
            assertEquals(screens[i].getName(), waitForIntent().getComponent().getClassName());
        }
    }

    @Test
    public void anExpiredLoginShowsTheServersMessageAndGoesBackToLogin() {
        login();
        // After this reset, opening the home is expected to receive the expired-login reply, shown
        // as a toast.
        server.reset();
        open(MainFragmentActivity.class);
        assertEquals("登录已失效，请重新登录", waitForToast());
        openNext(LoginActivity.class);
    }

    @Test
    public void pagesTurnedAwayBeforeTheirRepliesStillShowTheExpiredLogin() {
        login();
        server.reset();
        // Between hold and release, the test switches to the overview and turns a page. The
        // expired-login toast and LoginActivity are still expected once the replies come in.
        server.hold();
        MainFragmentActivity home = open(MainFragmentActivity.class);
        // the overview and the station list ask the server too
        click(home, R.id.bottom_main);
        turn(home);
        server.release();
        assertEquals("登录已失效，请重新登录", waitForToast());
        openNext(LoginActivity.class);
    }

    /** The first view under root showing the text. */
    private static View withText(View root, String text) {
        // Pre-order, depth-first: the root is tested before its children, so the first match in
        // that order is returned.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        // The instanceof test sits in the loop condition, so a leaf that is not a ViewGroup skips
        // the loop and returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
