/*
 * Drives the manager's statistics screens and an inverter detail screen under Robolectric, and
 * checks what their hellocharts views hold. The expected values are either fixed lists or figures
 * fetched straight from the server. Each test opens a screen and waits on a condition over its
 * chart data. It then changes a date wheel or a spinner pick through ManagerRecordsTest helpers
 * and checks again. The private line, pie and columns readers turn a chart view's data into plain
 * lists or objects, so assertions compare lists of floats. stat posts to the server with the
 * permit key held by PvsApplication, so it depends on a key stored by an earlier login.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.belvelix.LvBaoTongAPP.activity.InverterDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.MainFragmentActivity;
import com.belvelix.LvBaoTongAPP.activity.StatisticsPowerActivity;
import com.belvelix.LvBaoTongAPP.activity.StatisticsYearActivity;
import com.belvelix.LvBaoTongAPP.activity.SubFragmentActivity;
import com.belvelix.LvBaoTongAPP.activity.UsedRateActivity;
import com.belvelix.LvBaoTongAPP.activity.UsedRateHourActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The manager's statistics screens, opened from the 统计信息 tab of the manager home, and an inverter's
 * live values from the station screen. The seeded record of 2018-3-5 (station 11, pile 1101, 8:10 for
 * 50 minutes, 40.3 kWh) is the one the date wheels (2017 to this year) find.
 */
public class ManagerStatisticsTest extends AppTestBase {
    /**
     * Period suffixes in pie order: index 0 goes with pie_chart_1 and stationStatistics_Day, 1
     * with pie_chart_2 and _Month, 2 with pie_chart_3 and _Year.
     */
    private static final String[] PERIODS = {"Day", "Month", "Year"};

    @Test
    public void dayPowerChartForThePickedDateAndStation() {
        StatisticsPowerActivity power = fromStatistics(R.id.charge_power, StatisticsPowerActivity.class);
        // A day line has 25 points, one for each hour from 0 to 24. The seeded session starts at
        // 8:10 and runs 50 minutes, so it ends at 9:00 and all of it falls at index 8.
        waitUntil(() -> line(power).size() == 25);
        ManagerRecordsTest.pickDate(power, R.id.time1, 2018, 3, 5);
        click(power, R.id.btn_select);
        // The 25-point condition above passes on the chart drawn before the pick as well. Index 8
        // turning positive is what shows that the reply for the picked date has been drawn.
        waitUntil(() -> line(power).get(8) > 0);
        // Expected line: all 25 hours are zero except hour 8, which carries the whole 40.3 kWh.
        List<Float> hours = new ArrayList<>(Collections.nCopies(25, 0f));
        hours.set(8, 40.3f);
        assertEquals(hours, line(power));
        // After a select, the label has spaces around year, month and day. This differs from the
        // zero-padded form the wheel writes, which is checked at the end of this test.
        assertEquals("  2018 年 3 月 5 日", text(power, R.id.time1));

        // Spinner 0 picks the other station while the date stays the same. That station has no
        // record on that day, so index 8 falls back to zero and so does every other hour.
        ManagerRecordsTest.pick(power, 0, "汇德充电站");
        click(power, R.id.btn_select);
        waitUntil(() -> line(power).get(8) == 0);
        assertEquals(Collections.nCopies(25, 0f), line(power));
        // the wheel reaches this year too
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // With no select pressed, the label keeps the wheel's own format: zero-padded month and
        // day, no spaces.
        ManagerRecordsTest.pickDate(power, R.id.time1, thisYear, 1, 2);
        assertEquals(thisYear + "年01月02日", text(power, R.id.time1));
    }

    @Test
    public void screensTurnedWhileLoadingCloseTheirDialogsAndDrawNothing() {
        login();
        // The server is held before any screen opens, and each screen is asserted to show its
        // loading dialog while its first request is pending.
        server.hold();
        StatisticsPowerActivity power = turnWhileLoading(open(StatisticsPowerActivity.class));
        UsedRateActivity rate = turnWhileLoading(open(UsedRateActivity.class));
        InverterDetailActivity inverter = turnWhileLoading(open(InverterDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InverterDetailActivity.class).putExtra("inverterId", "INV11")));
        // Replies are let through only after all three screens have been turned, so each one
        // arrives after its screen's turn.
        server.release();
        waitForReplies();
        // A drawn day chart has 25 points, so any other size means the late reply was not drawn.
        // The null pie label and the bare time prefix show the same for the other two screens.
        assertNotEquals(25, line(power).size());
        assertNull(pie(rate, R.id.pie_chart_1).getValues().get(0).getLabelAsChars());
        assertEquals("数据采集时间：", text(inverter, R.id.inverter_detail_varTime));
    }

    /** Turns the phone while the screen's first request is out: its loading dialog goes with it. */
    private <T extends Activity> T turnWhileLoading(T screen) {
        // The latest dialog is read straight after this screen opened, so it belongs to this
        // screen's request and not to the one opened before it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        turn(screen);
        assertFalse(loading.isShowing());
        return screen;
    }

    @Test
    public void yearEnergyChartForThePickedYear() {
        StatisticsYearActivity year = fromStatistics(R.id.charge_year, StatisticsYearActivity.class);
        // A year line has 12 points, one per month, with index 0 for January.
        waitUntil(() -> line(year).size() == 12);
        // A full date is picked, but after the select the label shows the year alone.
        ManagerRecordsTest.pickDate(year, R.id.time1, 2018, 3, 5);
        click(year, R.id.btn_select);
        waitUntil(() -> text(year, R.id.time1).equals("  2018 年 "));
        // March is index 2 and holds the seeded 40.3 kWh; every other month is zero.
        assertEquals(Arrays.asList(0f, 0f, 40.3f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f), line(year));
    }

    @Test
    public void usagePiesForTheStationOrAPickedPile() throws Exception {
        UsedRateActivity rate = fromStatistics(R.id.charge_used_rate, UsedRateActivity.class);
        // The third pie's first slice has no label until data arrives, so a non-null label marks
        // the first reply as drawn.
        waitUntil(() -> pie(rate, R.id.pie_chart_3).getValues().get(0).getLabelAsChars() != null);
        assertPies(rate, "");
        // The station's pie data object is kept so the wait below can tell, by identity, when a
        // new object replaces it after the pile pick.
        PieChartData station = pie(rate, R.id.pie_chart_3);
        // Picking 2号桩 in spinner 1 switches the title at once, before the reply. The server
        // figures are then asked for with that pile's space id, 1102.
        ManagerRecordsTest.pick(rate, 1, "2号桩");
        assertEquals("  充电桩使用率", text(rate, R.id.title_text));
        waitUntil(() -> pie(rate, R.id.pie_chart_3) != station);
        assertPies(rate, "1102");
        PieChartData pile = pie(rate, R.id.pie_chart_3);
        // The placeholder entry clears the pile. The station title comes back, and the figures are
        // asked for again with an empty space id.
        ManagerRecordsTest.pick(rate, 1, "请选择充电桩");
        assertEquals("  电站使用率", text(rate, R.id.title_text));
        waitUntil(() -> pie(rate, R.id.pie_chart_3) != pile);
        assertPies(rate, "");
    }

    @Test
    public void usageColumnsByHourDayAndMonthForTheStationOrAPickedPile() throws Exception {
        UsedRateHourActivity rate = fromStatistics(R.id.charge_used_rate_hour, UsedRateHourActivity.class);
        // Twelve columns in the third chart, one per month, mark the first reply as drawn.
        waitUntil(() -> columns(rate, R.id.column_chart3).size() == 12);
        // Station-wide column figures are asked for with the space id -1, while the pies ask for
        // the same scope with an empty string.
        assertColumns(rate, "-1");
        // The column list is kept so the wait below can detect, by identity, the list that
        // replaces it after the pile pick.
        List<Column> before = ((ColumnChartView) rate.findViewById(R.id.column_chart3)).getColumnChartData().getColumns();
        ManagerRecordsTest.pick(rate, 1, "1号桩");
        assertEquals("  充电桩使用率", text(rate, R.id.title_text));
        waitUntil(() -> ((ColumnChartView) rate.findViewById(R.id.column_chart3)).getColumnChartData().getColumns() != before);
        assertColumns(rate, "1101");
    }

    @Test
    public void aPileRowOfTheStationScreenOpensItsInverterLiveValues() {
        InverterDetailActivity inverter = firstPilesInverter();
        assertEquals("新吴城1#逆变器", text(inverter, R.id.inverter_detail_assemblyName));
        assertEquals("新吴城充电站", text(inverter, R.id.inverter_detail_stationName));
        // The power text appears only once live values arrive, so the remaining value checks come
        // after this wait.
        waitUntil(() -> text(inverter, R.id.TextView_4_1).equals("45.321 kW"));
        // The collection time must be a full timestamp in this form, and the next check rules out
        // one fixed day as its date.
        assertTrue(text(inverter, R.id.inverter_detail_varTime).matches("数据采集时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertFalse(text(inverter, R.id.inverter_detail_varTime).contains("2018-04-28"));
        assertEquals("50 Hz", text(inverter, R.id.TextView_2_1));
        assertEquals("0.99", text(inverter, R.id.TextView_2_2));
        assertEquals("并网", text(inverter, R.id.TextView_8_2));
    }

    @Test
    public void aPileRowMissingAFieldStillOpensItsInverterWhichShowsNoMadeUpTime() {
        // Removing the alias field from the first region row and the live-values field from the
        // inverter reply checks that neither gap blocks the way to this screen.
        server.editReplies("js_iedGroupRegion", reply -> reply.getJSONArray("data").getJSONObject(0).remove("rtvarsAliasJson"));
        server.editReplies("inverterDetail", reply -> reply.getJSONObject("data").getJSONObject("inverterInfo").remove("rtvarsJson"));
        InverterDetailActivity inverter = firstPilesInverter();
        assertEquals("新吴城1#逆变器", text(inverter, R.id.inverter_detail_assemblyName));
        // All replies are waited for first, so the bare prefix is the final state and not a state
        // from before the detail reply.
        waitForReplies();
        assertEquals("数据采集时间：", text(inverter, R.id.inverter_detail_varTime));
    }

    /** Logs in, opens the first station from the manager map, and its first pile row's inverter. */
    private InverterDetailActivity firstPilesInverter() {
        login();
        MainFragmentActivity home = open(MainFragmentActivity.class);
        // the manager map, not the client map behind it, names the stations
        waitUntil(() -> !PvsApplication.getApplication().getStationMap().isEmpty());
        List<View> views = new ArrayList<>();
        ManagerRecordsTest.collect(home.findViewById(R.id.bmapView), View.class, views);
        // The marker is reached through the view whose tag is a Marker. Clicking it brings up a
        // 查看详情 button under the map view, which is collected next.
        views.stream().filter(v -> v.getTag() instanceof Marker).findFirst().get().performClick();
        views.clear();
        ManagerRecordsTest.collect(home.findViewById(R.id.bmapView), Button.class, views);
        assertEquals("查看详情", ((Button) views.get(0)).getText().toString());
        views.get(0).performClick();
        SubFragmentActivity station = openNext(SubFragmentActivity.class);
        views.clear();
        ManagerRecordsTest.collect(station.findViewById(R.id.indicator), TextView.class, views);
        // The pile list tab is the second TextView under the indicator.
        assertEquals("电桩列表", ((TextView) views.get(1)).getText().toString());
        views.get(1).performClick();
        // The list view may not exist until the tab has loaded, so the null check comes before the
        // cast.
        waitUntil(() -> station.findViewById(R.id.recycler_view_inverter_list) != null
                && ((RecyclerView) station.findViewById(R.id.recycler_view_inverter_list)).getChildCount() > 0);
        ((RecyclerView) station.findViewById(R.id.recycler_view_inverter_list)).getChildAt(0).performClick();
        return openNext(InverterDetailActivity.class);
    }

    /** The server's own figures for station 11, asked for with the logged-in user's key. */
    private JSONObject stat(String postType, String spaceId) throws Exception {
        // The parameters are the permit key, post type, station id 11 and the space id. Callers
        // pass an empty or -1 space id for the whole station, or a pile id such as 1102.
        Map<String, String> p = new HashMap<>();
        p.put("permitKey", PvsApplication.getApplication().getPermitKey());
        p.put("postType", postType);
        p.put("sid", "11");
        p.put("spaceId", spaceId);
        return new JSONObject(HttpKit.post(ManagerRecordsTest.SERVER + "android/manageController.so", p));
    }

    /** Each pie holds the charging seconds of its period, and the idle seconds (still growing as the test runs). */
    private void assertPies(UsedRateActivity rate, String spaceId) throws Exception {
        JSONObject stat = stat("statisticsUsedRate", spaceId);
        int[] pies = {R.id.pie_chart_1, R.id.pie_chart_2, R.id.pie_chart_3};
        for (int i = 0; i < 3; i++) {
            List<SliceValue> slices = pie(rate, pies[i]).getValues();
            // Charging seconds must match exactly.
            float charging = stat.getJSONObject("stationStatistics_" + PERIODS[i]).getInt("seconds");
            // The idle figure is read as a long. Its Day key has no suffix, while Month and Year
            // add one: senco, sencoMonth, sencoYear.
            float idle = stat.getLong(i == 0 ? "senco" : "senco" + PERIODS[i]);
            assertEquals(charging, slices.get(0).getValue(), 0);
            // Idle seconds keep growing between the screen's reply and this request, so a drift of
            // up to 600 seconds is allowed.
            assertEquals(idle, slices.get(1).getValue(), 600);
            assertTrue(new String(slices.get(0).getLabelAsChars()).startsWith("充电："));
        }
    }

    /** Each column chart holds the charging minutes the server gives for its hours, days or months. */
    private void assertColumns(UsedRateHourActivity rate, String spaceId) throws Exception {
        JSONObject stat = stat("statisticsUsedRateHour", spaceId);
        String[] keys = {"chartDataListJson", "chartObjectListMonth", "chartObjectListYear"};
        int[] charts = {R.id.column_chart1, R.id.column_chart2, R.id.column_chart3};
        for (int i = 0; i < 3; i++) {
            // Each key holds an array whose first object's chartDataList lists the points in chart
            // order. Each valueString is parsed as the expected height of one column.
            JSONArray points = stat.getJSONArray(keys[i]).getJSONObject(0).getJSONArray("chartDataList");
            List<Float> expected = new ArrayList<>();
            for (int j = 0; j < points.length(); j++) {
                expected.add(Float.parseFloat(points.getJSONObject(j).getString("valueString")));
            }
            assertEquals(expected, columns(rate, charts[i]));
        }
    }

    private static List<Float> line(Activity activity) {
        List<Float> ys = new ArrayList<>();
        // Reads the Y of every point on the first line of line_chart_1, in order. This makes day
        // and year charts comparable as plain float lists.
        for (PointValue p : ((LineChartView) activity.findViewById(R.id.line_chart_1)).getLineChartData().getLines().get(0).getValues()) {
            ys.add(p.getY());
        }
        return ys;
    }

    private static PieChartData pie(Activity activity, int id) {
        return ((PieChartView) activity.findViewById(id)).getPieChartData();
    }

    private static List<Float> columns(Activity activity, int id) {
        List<Float> ys = new ArrayList<>();
        for (Column c : ((ColumnChartView) activity.findViewById(id)).getColumnChartData().getColumns()) {
            // Only the first subcolumn of each column is read; the charts are compared one value
            // per column.
            ys.add(c.getValues().get(0).getValue());
        }
        return ys;
    }
}
