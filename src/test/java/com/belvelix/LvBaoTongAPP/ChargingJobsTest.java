/*
 * Runs the charging screens against StubServer on a phone-sized configuration: map markers and
 * labels, location updates, search, scanning or typing a pile code, choosing an end condition, and
 * a charging session through to its record. Overlays on the Baidu map are found as tags of views
 * under the map view, and texts are found by a breadth-first walk of the view tree. The local
 * drawer helper, unlike the one in AccountJobsTest, expects the screen to finish and destroys it.
 * Server replies are awaited with waitUntil, waitForIntent and waitForToast, and
 * server.editReplies, hold and release change or delay replies before the screen asks.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Text;
import com.belvelix.LvBaoTongAPP.activity.ConsumptionsActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.activity.RunningDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.ScannerActivity;
import com.belvelix.LvBaoTongAPP.activity.ScannerInputActivity;
import com.belvelix.LvBaoTongAPP.activity.ScannerResultActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charging jobs: map of charge points, location, search, scan or type a pile code, charge. On a
 * phone-sized screen (Robolectric's default is too small for the amount grid to show).
 */
@Config(qualifiers = "w393dp-h851dp")
public class ChargingJobsTest extends AppTestBase {

    @Test
    public void mapShowsEachChargePointOnceAndItsBubbleOpensTheStation() {
        MapActivity map = login();
        // Labels appear only after the pile data arrives, so the test waits for them.
        waitUntil(() -> !overlays(map, Text.class).isEmpty());
        List<String> names = new ArrayList<>();
        for (Text label : overlays(map, Text.class)) {
            names.add(label.getText());
        }
        // Each point appears once, in the order the overlays were added.
        assertEquals("[新吴城1号桩, 新吴城2号桩, 汇德1号桩, 太湖新城1号桩]", names.toString());
        List<Marker> markers = overlays(map, Marker.class);
        assertEquals(4, markers.size());
        assertEquals("汇德1号桩", markers.get(2).getTitle());
        // Clicking the view tagged with the third marker opens its bubble, whose link opens the
        // station.
        viewWithTag(map, markers.get(2)).performClick();
        withText(map.findViewById(R.id.bmapView), "查看详情").performClick();
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        // The station page builds its views after its own request, so its name view is awaited.
        waitUntil(() -> station.findViewById(R.id.tv_station_name) != null);
        assertEquals("汇德1号桩", text(station, R.id.tv_station_name));
    }

    @Test
    public void aChargePointWhoseCoordinatesAreNotTwoNumbersIsLeftOff() {
        // Blanks the coordinates of the first pile row in the reply, so that point is dropped and
        // the second row becomes the first marker.
        server.editReplies("getPileGroup", reply -> reply.getJSONObject("data").getJSONArray("rows").getJSONObject(0).put("xy", ""));
        MapActivity map = login();
        waitUntil(() -> !overlays(map, Text.class).isEmpty());
        assertEquals(3, overlays(map, Marker.class).size());
        assertEquals("新吴城2号桩", overlays(map, Marker.class).get(0).getTitle());
    }

    @Test
    public void locationCentresTheMapAndMovesMyMarker() {
        setLocation(31.5, 120.3);
        MapActivity map = login();
        // Five markers: the four piles, then the phone's own marker added last.
        waitUntil(() -> overlays(map, Marker.class).size() == 5);
        Marker me = overlays(map, Marker.class).get(4);
        assertNull(me.getExtraInfo());
        assertEquals(31.5, me.getPosition().latitude, 1e-9);
        MapStatus centre = ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus();
        // The map centres on the phone at zoom 18.
        assertEquals("31.5 120.3 18.0", centre.target.latitude + " " + centre.target.longitude + " " + centre.zoom);
        // 0.01° north of 汇德充电站, which is 1.112 km away.
        setLocation(31.591632, 120.307245);
        // One second of looper time lets the new location reach the marker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(31.591632, me.getPosition().latitude, 1e-9);
        // The drawer entry finishes the map, so later locations must not reach it.
        drawer(map, R.id.menu_item5);
        // the closed map follows the phone no more
        setLocation(31.7, 120.4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The application keeps the last point received while the map was open.
        assertEquals(31.591632, PvsApplication.getApplication().getmPoint().latitude, 1e-9);
        StationListActivity list = openNext(StationListActivity.class);
        waitUntil(() -> withText(list.getWindow().getDecorView(), "汇德1号桩") != null);
        View card = (View) withText(list.getWindow().getDecorView(), "汇德1号桩").getParent();
        // The list measures distance from that stored point, not from the later location.
        assertEquals("距我 1.12Km", ((TextView) card.findViewById(R.id.pay_record_text3)).getText().toString());
    }

    @Test
    public void searchOpensTheStationListFilteredByName() {
        MapActivity map = login();
        // The search view exists only once the map has built its menu.
        waitUntil(() -> map.searchView != null);
        // Submitting the query opens the list filtered by the text.
        map.searchView.setQuery("汇德", true);
        StationListActivity list = openNext(StationListActivity.class);
        waitUntil(() -> withText(list.getWindow().getDecorView(), "汇德1号桩") != null);
        assertNull(withText(list.getWindow().getDecorView(), "新吴城1号桩"));
    }

    @Test
    public void scannedCodeOfAPileOpensItsDetails() {
        MapActivity map = login();
        click(map, R.id.button_scaner);
        ScannerActivity scanner = openNext(ScannerActivity.class);
        // An empty scan and an unknown code each give their own toast without leaving the scanner.
        scan(scanner, "");
        assertEquals("扫码失败", waitForToast());
        scan(scanner, "LBT000000000");
        assertEquals("未找到该充电桩", waitForToast());
        scan(scanner, "LBT320212011");
        ScannerResultActivity result = openNext(ScannerResultActivity.class);
        // The five detail fields joined by spaces: station, group code, power, gun count and gun
        // name.
        assertEquals("汇德充电站 32021201 60 2 1号桩", details(result));
    }

    @Test
    public void typedCodeOfAPileOpensItsDetails() {
        MapActivity map = login();
        click(map, R.id.button_input);
        ScannerInputActivity input = openNext(ScannerInputActivity.class);
        type(input, R.id.text_code, "LBT999");
        click(input, R.id.submit_btn);
        assertEquals("未找到该充电桩", waitForToast());
        type(input, R.id.text_code, "LBT320211022");
        click(input, R.id.submit_btn);
        ScannerResultActivity result = openNext(ScannerResultActivity.class);
        assertEquals("新吴城充电站 32021102 120 2 2号桩", details(result));
    }

    @Test
    public void eachTabsEndConditionGoesToTheChargingScreen() {
        // The same result intent opens a fresh result screen for each tab in the loop.
        Intent pile = typeCode(login(), "LBT320211011");
        String[] tabs = {"按金额", "按电量", "按时间", "充满为止"};
        // Each entry is endType then endValue; "0 " means the full-charge tab sends an empty
        // string, since a null extra would print "null".
        String[] sent = {"3 30", "1 12", "2 10", "0 "};
        for (int i = 0; i < tabs.length; i++) {
            ScannerResultActivity result = open(ScannerResultActivity.class, pile);
            tab(result, tabs[i]);
            if (i == 0) {
                // Nothing chosen yet: submit stays on this screen.
                click(result, R.id.submit_btn);
                // The short idle gives the screen time to start an intent if it would.
                idleFor(50);
                assertNull(shadowOf(result).getNextStartedActivity());
                withText(result.getWindow().getDecorView(), "30元").performClick();
                assertEquals("30元", result.selectValue.getText().toString());
            } else if (i == 1) {
                // Every EditText beside selectValue1 gets the text, and the selected value shows
                // it with its unit.
                type((View) result.selectValue1.getParent(), "12");
                assertEquals("12度", result.selectValue1.getText().toString());
            } else if (i == 2) {
                withText(result.getWindow().getDecorView(), "10分钟").performClick();
            }
            click(result, R.id.submit_btn);
            Intent next = waitForIntent();
            assertEquals(RunningDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(sent[i], next.getIntExtra("endType", -1) + " " + next.getStringExtra("endValue"));
            // Pile LBT320211011 maps to space 1101 named 1号桩 for every tab.
            assertEquals("1101 1号桩", next.getStringExtra("spaceId") + " " + next.getStringExtra("spaceName"));
        }
    }

    @Test
    public void chargingStartsShowsLiveValuesIsFoundFromTheDrawerAndStopsLeavingItsRecord() {
        RunningDetailActivity running = charge(typeCode(login(), "LBT320211011"));
        assertEquals("1号桩 1101直流", text(running, R.id.textView2) + " " + text(running, R.id.textView4));
        click(running, R.id.button4);
        // The button text turns to stop once the server confirms the start.
        waitUntil(() -> text(running, R.id.button4).equals("停止充电"));
        String shown = text(running, R.id.textView5);
        double kwh = number(text(running, R.id.textView11), "度");
        // The elapsed text is rewritten as an ISO duration: "00:01:30" becomes "PT00H01M30S",
        // which is 90 seconds.
        int seconds = (int) Duration.parse("PT" + shown.replaceFirst(":", "H").replaceFirst(":", "M") + "S").getSeconds();
        // The server delivers one kWh per minute: 90 seconds gives about 1.5 kWh.
        assertEquals(seconds / 60.0, kwh, 0.02);
        // The fee is 1.2 per kWh: 1.5 kWh gives 1.8.
        assertEquals(kwh * 1.2, number(text(running, R.id.textView15), "元"), 0.02);
        assertEquals("60.00kW", text(running, R.id.textView14));
        int soc = (int) number(text(running, R.id.textView8), "%");
        // SOC starts at 20 and rises with the energy: 1.5 kWh gives 20 + 2.5 = 22.5, shown as 22.
        assertEquals((int) (20 + kwh * 100 / 60), soc);
        // The wave keeps the SOC when the screen is covered for a moment.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(running);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(running);
        // Reads the wave view's private level field by reflection.
        float level = ReflectionHelpers.getField(running.findViewById(R.id.wave), "waterLevelRatio");
        assertEquals(soc / 100f, level, 1e-6);

        drawer(running, R.id.menu_item6);
        RunningDetailActivity found = openNext(RunningDetailActivity.class);
        waitUntil(() -> text(found, R.id.button4).equals("停止充电"));
        assertEquals("1号桩 1101直流", text(found, R.id.textView2) + " " + text(found, R.id.textView4));
        // Both texts have the same zero-padded format, so string order is time order.
        assertTrue(text(found, R.id.textView5).compareTo(shown) > 0);
        double fee = number(text(found, R.id.textView15), "元");
        click(found, R.id.button4);
        // After the stop the button reads start again.
        waitUntil(() -> text(found, R.id.button4).equals("开始充电"));
        // This screen came from the drawer and has no end condition to start with.
        ShadowToast.reset();
        click(found, R.id.button4);
        assertEquals("请重新扫码充电", waitForToast());
        drawer(found, R.id.menu_item4);
        ConsumptionsActivity records = openNext(ConsumptionsActivity.class);
        // Order numbers start with today's date; Locale.ROOT keeps the digits ASCII.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        waitUntil(() -> records.findViewById(R.id.pay_record_text2) != null);
        assertTrue(text(records, R.id.pay_record_text2).startsWith("订单编号：" + today));
        // The record's amount follows a three-character label and is at least the fee last seen
        // while running.
        assertTrue(number(text(records, R.id.pay_record_text3).substring(3), "元") >= fee);
    }

    @Test
    public void aChargingScreenTurnedWhileItsStartIsOutStartsNoPolling() {
        RunningDetailActivity running = charge(typeCode(login(), "LBT320211011"));
        // The server holds its replies, so the start request is still out when the screen is
        // destroyed.
        server.hold();
        click(running, R.id.button4);
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        turn(running);
        // Destroying the screen dismisses its progress dialog.
        assertFalse(sending.isShowing());
        server.release();
        waitForReplies();
        // Once the held reply is handled nothing more is in flight, so the destroyed screen
        // started no polling.
        assertFalse(requestsInFlight());
    }

    @Test
    public void chargingStatusWithNoSessionSaysSo() {
        drawer(login(), R.id.menu_item6);
        RunningDetailActivity running = openNext(RunningDetailActivity.class);
        assertEquals("当前没有进行中的充电", waitForToast());
        ShadowToast.reset();
        click(running, R.id.button4);
        assertEquals("当前没有进行中的充电", waitForToast());
    }

    @Test
    public void startingAGunInUseShowsTheServersMessage() {
        RunningDetailActivity first = charge(typeCode(login(), "LBT320212012"));
        click(first, R.id.button4);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // This button finishes the charging screen and goes back to the map.
        click(first, R.id.button2);
        close(first);
        RunningDetailActivity second = charge(typeCode(openNext(MapActivity.class), "LBT320212012"));
        ShadowToast.reset();
        click(second, R.id.button4);
        // The first session still holds the gun, so the server refuses the second start.
        assertEquals("该充电枪正在使用中", waitForToast());
    }

    /** Chooses 100 元 on the result screen of the intent and submits: the charging screen. */
    private RunningDetailActivity charge(Intent pile) {
        ScannerResultActivity result = open(ScannerResultActivity.class, pile);
        tab(result, "按金额");
        // 100元 is one of the amount buttons the grid shows.
        withText(result.getWindow().getDecorView(), "100元").performClick();
        click(result, R.id.submit_btn);
        return openNext(RunningDetailActivity.class);
    }

    /** Picks a drawer entry, and closes the screen it came from. */
    private static void drawer(NaviBaseActivity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        // The entry must finish the screen; close then asserts that and destroys it.
        close(screen);
    }

    /** Destroys a screen the app finished, as the system does. */
    private static void close(Activity screen) {
        assertTrue(screen.isFinishing());
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The lifecycle calls are made here so the finished screen runs its pause, stop and
        // destroy code.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        instrumentation.callActivityOnDestroy(screen);
    }

    private static double number(String text, String unit) {
        assertTrue(text, text.endsWith(unit));
        // Strips the unit and parses the rest: "12.50元" gives 12.5.
        return Double.parseDouble(text.substring(0, text.length() - unit.length()));
    }

    /** Types the code on the input screen opened from the map, and returns the result screen's intent. */
    private Intent typeCode(MapActivity map, String code) {
        click(map, R.id.button_input);
        ScannerInputActivity input = openNext(ScannerInputActivity.class);
        type(input, R.id.text_code, code);
        click(input, R.id.submit_btn);
        Intent intent = waitForIntent();
        assertEquals(ScannerResultActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void tab(ScannerResultActivity result, String title) {
        // The tab titles appear only after the pile data loads; the idle after the click lets the
        // page switch.
        waitUntil(() -> withText(result.getWindow().getDecorView(), title) != null);
        withText(result.getWindow().getDecorView(), title).performClick();
        idleFor(50);
    }

    private static void type(View page, String text) {
        // Every EditText under the page gets the same text.
        for (View view : views(page)) {
            if (view instanceof EditText) {
                ((EditText) view).setText(text);
            }
        }
    }

    private static void scan(ScannerActivity scanner, String code) {
        // Clearing the toast first lets the caller's wait see only this scan's result.
        ShadowToast.reset();
        View root = scanner.getWindow().getDecorView();
        for (View view : views(root)) {
            if (view instanceof EditText) {
                ((EditText) view).setText(code);
            }
        }
        withText(root, "识别").performClick();
    }

    private static String details(ScannerResultActivity result) {
        return text(result, R.id.text_detail1) + " " + text(result, R.id.text_detail2) + " " + text(result, R.id.text_detail3)
                + " " + text(result, R.id.text_detail4) + " " + text(result, R.id.text_detail5);
    }

    private void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow delivers the location to listeners registered on the LocationManager.
        shadowOf(manager).simulateLocation(location);
    }

    /** The overlays of the given kind on the map, in the order they were added. */
    private static <T> List<T> overlays(MapActivity map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : views(map.findViewById(R.id.bmapView))) {
            // Overlays are found as the tags of views inside the map view.
            if (type.isInstance(view.getTag())) {
                found.add(type.cast(view.getTag()));
            }
        }
        return found;
    }

    private static View viewWithTag(Activity activity, Object tag) {
        for (View view : views(activity.getWindow().getDecorView())) {
            // Identity comparison: the tag must be that very marker object.
            if (view.getTag() == tag) {
                return view;
            }
        }
        return null;
    }

    private static TextView withText(View root, String text) {
        // Returns the first match in breadth-first order, or null.
        for (View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        // The list grows while it is read, so the index loop also visits children added on the
        // way.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    all.add(group.getChildAt(j));
                }
            }
        }
        return all;
    }
}
