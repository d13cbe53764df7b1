/*
 * Drives the client screens after login: the drawer's station list, with distances from a faked
 * GPS fix, and the station screen it opens. It also covers the toolbar search and its
 * expired-login path, the toolbar badges and bell, and each drawer item. Tests chain screens by
 * firing a click or menu action and then calling openNext with the expected screen class. Local
 * helpers find views by class or by tag, join the texts under a view so a whole card is checked as
 * one string, press the toolbar's ImageButtons, and advance the main looper with draws so delayed
 * posts run.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.belvelix.LvBaoTongAPP.activity.AlertListActivity;
import com.belvelix.LvBaoTongAPP.activity.ConsumptionsActivity;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.activity.PayRecordActivity;
import com.belvelix.LvBaoTongAPP.activity.RemoveAccountActivity;
import com.belvelix.LvBaoTongAPP.activity.RunningDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.base.NaviBaseActivity;
import com.belvelix.LvBaoTongAPP.moneyCharge.RechargeActivity;
import com.jauker.widget.BadgeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Station list, station screen, alerts, the drawer and the toolbar of the client screens. */
public class StationJobsTest extends AppTestBase {

    @Test
    public void drawerStationListShowsDistancesAndOpensTheStation() {
        // The device stands at 汇德充电站; the map's first fix gives the user's position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // This fix sits at 汇德充电站, so the list expects 0.0Km for 汇德 and 11.09Km for 新吴城.
        here.setLatitude(31.581632);
        here.setLongitude(120.307245);
        // The last known GPS fix is set on the shadow location manager before login opens the map.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MapActivity map = login();
        // The list must not open before getmPoint holds a position, or the distances could not
        // match.
        waitUntil(() -> ((PvsApplication) map.getApplication()).getmPoint() != null);
        // The toolbar's ImageButton opens the drawer, and settle lets it finish before
        // isDrawerOpen is checked.
        clickHome(map);
        settle(map);
        assertTrue(map.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(PHONE, text(map, R.id.id_username));

        StationListActivity list = pick(map, R.id.menu_item5, StationListActivity.class);
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view_inverter_list);
        waitUntil(() -> cards.getChildCount() > 2);
        // The adapter holds four rows. Only children 1 and 2 are checked, and the wait above
        // ensures at least three are laid out.
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("新吴城2号桩 新吴城充电站 距我 11.09Km", texts(cards.getChildAt(1)));
        assertEquals("汇德1号桩 汇德充电站 距我 0.0Km", texts(cards.getChildAt(2)));

        cards.getChildAt(1).performClick();
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        waitUntil(() -> station.findViewById(R.id.inverterList_text1) != null);
        assertEquals("新吴城2号桩", text(station, R.id.tv_station_name));
        assertEquals("00:00-24:00", text(station, R.id.tv_detail4));
        // The pin is the first view under the map whose tag is a Marker. Its position must match
        // to within 1e-9 degrees.
        Marker pin = (Marker) find(station.findViewById(R.id.bmapView), Marker.class).getTag();
        assertEquals(31.496815, pin.getPosition().latitude, 1e-9);
        assertEquals(120.368712, pin.getPosition().longitude, 1e-9);
        // the piles tab: channel, power, gun count and space of the pile's guns
        assertEquals("32021102 120 2 2号桩 A,B枪", texts(station.findViewById(R.id.inverter_layout)));
        click(station, R.id.action_bar_back);
        // The back button finishes the station screen.
        assertTrue(station.isFinishing());
    }

    @Test
    public void aRowMissingAFieldOpensNoOtherStationAndTheRowsAfterItStillOpenTheirOwn() {
        // Row 1 loses stationName. Its click must show 程序异常 and start nothing, while row 2 must
        // still open its own station.
        server.editReplies("getPileSearch", reply -> reply.getJSONObject("data").getJSONArray("rows").getJSONObject(1).remove("stationName"));
        StationListActivity list = pick(login(), R.id.menu_item5, StationListActivity.class);
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view_inverter_list);
        waitUntil(() -> cards.getChildCount() > 2);
        // Toasts are reset so the check reads only the toast from this click.
        ShadowToast.reset();
        cards.getChildAt(1).performClick();
        assertEquals("程序异常", ShadowToast.getTextOfLatestToast());
        // A null next started activity shows that the failed click launched no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        cards.getChildAt(2).performClick();
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        waitUntil(() -> station.findViewById(R.id.tv_station_name) != null);
        assertEquals("汇德1号桩", text(station, R.id.tv_station_name));
    }

    @Test
    public void toolbarSearchListsTheMatchesAndAnExpiredLoginGoesBackToLogin() {
        MapActivity map = login();
        waitUntil(() -> map.searchView != null);
        // Passing true submits the query, which opens the list screen with the matches.
        map.searchView.setQuery("汇德", true);
        StationListActivity list = openNext(StationListActivity.class);
        RecyclerView cards = (RecyclerView) list.findViewById(R.id.recycler_view_inverter_list);
        waitUntil(() -> cards.getChildCount() == 1);
        assertEquals("汇德1号桩", ((TextView) cards.getChildAt(0).findViewById(R.id.pay_record_text1)).getText().toString());

        // the list's own search box searches again; the text is cleared after each reply
        waitUntil(() -> list.searchView != null);
        list.searchView.setQuery("新吴城", true);
        waitUntil(() -> cards.getAdapter().getItemCount() == 2);
        assertEquals("", ((PvsApplication) list.getApplication()).getSelectValue());

        // After the reset, the next search gets the expired-login toast. The list screen finishes
        // and the login screen opens.
        server.reset();
        list.searchView.setQuery("太湖", true);
        assertEquals("登录已失效，请重新登录", waitForToast());
        openNext(LoginActivity.class);
        assertTrue(list.isFinishing());
    }

    @Test
    public void toolbarBadgesAttachAndTheBellOpensTheAlertList() {
        MapActivity map = login();
        settle(map);
        // The badge is searched for among the menu item view's parent and its children. The
        // envelope badge shows 2 and is visible.
        BadgeView envelopeBadge = (BadgeView) find(map.findViewById(R.id.action_envelope).getParent(), BadgeView.class);
        assertEquals("2", envelopeBadge.getText().toString());
        assertEquals(View.VISIBLE, envelopeBadge.getVisibility());
        // the bell badge is attached with no count, so it stays hidden
        View bellBadge = find(map.findViewById(R.id.action_bell).getParent(), BadgeView.class);
        assertEquals(View.GONE, bellBadge.getVisibility());

        // The bell finishes the map screen as it opens the alert list, which holds no rows here.
        shadowOf(map).clickMenuItem(R.id.action_bell);
        assertTrue(map.isFinishing());
        AlertListActivity alerts = openNext(AlertListActivity.class);
        assertEquals(0, ((RecyclerView) alerts.findViewById(R.id.recycler_view_alert_list)).getAdapter().getItemCount());
    }

    @Test
    public void drawerItemsOpenTheirScreensWithTheirItemChecked() {
        // items and screens are parallel arrays: item i must open screen i. Each opened screen
        // becomes the starting point for the next pick, and menu_item1 comes last and returns to
        // the map.
        int[] items = {R.id.menu_item2, R.id.menu_item3, R.id.menu_item4, R.id.menu_item5, R.id.menu_item6,
                R.id.menu_item9, R.id.menu_item1};
        Class<?>[] screens = {RechargeActivity.class, PayRecordActivity.class, ConsumptionsActivity.class,
                StationListActivity.class, RunningDetailActivity.class, RemoveAccountActivity.class, MapActivity.class};
        NaviBaseActivity screen = login();
        for (int i = 0; i < items.length; i++) {
            screen = pick(screen, items[i], screens[i].asSubclass(NaviBaseActivity.class));
            assertEquals(PHONE, ((TextView) nav(screen).getHeaderView(0).findViewById(R.id.id_username)).getText().toString());
            // The class name is the failure message, so a failing check names the screen whose
            // drawer item is not checked.
            assertTrue(screens[i].getSimpleName(), nav(screen).getMenu().findItem(items[i]).isChecked());
        }
        // menu_item7 starts a dial intent instead of a screen; menu_item8 leads back to the login
        // screen.
        nav(screen).getMenu().performIdentifierAction(R.id.menu_item7, 0);
        Intent dial = waitForIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
        pick(screen, R.id.menu_item8, LoginActivity.class);
    }

    private <T extends Activity> T pick(NaviBaseActivity screen, int item, Class<T> next) {
        nav(screen).getMenu().performIdentifierAction(item, 0);
        return openNext(next);
    }

    private static NavigationView nav(Activity activity) {
        return (NavigationView) activity.findViewById(R.id.navigation_view);
    }

    private static void clickHome(Activity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, not just the first one found.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Lets the clock run and draws the screen, so delayed posts run and the drawer settles. */
    private static void settle(Activity activity) {
        // Two rounds of one second of idle time. Each round also draws the decor view into a 1x1
        // bitmap, which runs a draw pass that idling alone does not.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
    }

    /** The texts of the TextViews under a view, joined by spaces. */
    private static String texts(View view) {
        // A TextView ends the recursion. Any other view is cast to ViewGroup, so a leaf that is
        // not a TextView throws ClassCastException.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Children are separated by one space, so a child with empty text still adds a space.
            // A ViewGroup with no children gives an empty string.
            s.append(i > 0 ? " " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }

    /** The first view under root that is of the given class or whose tag is. */
    private static View find(Object root, Class<?> kind) {
        View view = (View) root;
        // Matching the tag as well as the view lets markers, which are held as view tags, be found
        // like views.
        if (kind.isInstance(view) || kind.isInstance(view.getTag())) {
            return view;
        }
        // Children are searched depth first, in order. Null means no match anywhere below root.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
