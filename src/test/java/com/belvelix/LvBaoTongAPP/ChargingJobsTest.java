package com.belvelix.LvBaoTongAPP;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Text;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.activity.ScannerActivity;
import com.belvelix.LvBaoTongAPP.activity.ScannerResultActivity;
import com.belvelix.LvBaoTongAPP.activity.StationListActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charging jobs: map of charge points, location, search, scan or type a pile code, charge. */
public class ChargingJobsTest extends AppTestBase {

    @Test
    public void mapShowsEachChargePointOnceAndItsBubbleOpensTheStation() {
        MapActivity map = login();
        waitUntil(() -> !overlays(map, Text.class).isEmpty());
        List<String> names = new ArrayList<>();
        for (Text label : overlays(map, Text.class)) {
            names.add(label.getText());
        }
        assertEquals("[新吴城1号桩, 新吴城2号桩, 汇德1号桩, 太湖新城1号桩]", names.toString());
        List<Marker> markers = overlays(map, Marker.class);
        assertEquals(4, markers.size());
        assertEquals("汇德1号桩", markers.get(2).getTitle());
        viewWithTag(map, markers.get(2)).performClick();
        withText(map.findViewById(R.id.bmapView), "查看详情").performClick();
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        waitUntil(() -> station.findViewById(R.id.tv_station_name) != null);
        assertEquals("汇德1号桩", text(station, R.id.tv_station_name));
    }

    @Test
    public void locationCentresTheMapAndMovesMyMarker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        setLocation(31.5, 120.3);
        MapActivity map = login();
        waitUntil(() -> overlays(map, Marker.class).size() == 5);
        Marker me = overlays(map, Marker.class).get(4);
        assertNull(me.getExtraInfo());
        assertEquals(31.5, me.getPosition().latitude, 1e-9);
        assertEquals(120.3, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().target.longitude, 1e-9);
        setLocation(31.6, 120.4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(31.6, me.getPosition().latitude, 1e-9);
        assertEquals(120.4, ((PvsApplication) map.getApplication()).getmPoint().longitude, 1e-9);
    }

    @Test
    public void searchOpensTheStationListFilteredByName() {
        MapActivity map = login();
        waitUntil(() -> map.searchView != null);
        map.searchView.setQuery("汇德", true);
        StationListActivity list = openNext(StationListActivity.class);
        waitUntil(() -> withText(list.getWindow().getDecorView(), "汇德1号桩") != null);
        assertNull(withText(list.getWindow().getDecorView(), "新吴城1号桩"));
    }

    private void setLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
    }

    /** The overlays of the given kind on the map, in the order they were added. */
    private static <T> List<T> overlays(MapActivity map, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View view : views(map.findViewById(R.id.bmapView))) {
            if (type.isInstance(view.getTag())) {
                found.add(type.cast(view.getTag()));
            }
        }
        return found;
    }

    private static View viewWithTag(Activity activity, Object tag) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view.getTag() == tag) {
                return view;
            }
        }
        return null;
    }

    private static TextView withText(View root, String text) {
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
