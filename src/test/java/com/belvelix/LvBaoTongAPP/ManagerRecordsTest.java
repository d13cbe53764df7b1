/*
 * Exercises the three paged lists reached from the statistics tab: charge records, charge orders
 * and prepaid orders. Data is created by posting straight to the local test server with HttpKit,
 * and the page's select button then reloads the list. Each test checks the pager text, the row
 * count and the previous/next button visibility through assertPage, then narrows the list by date
 * dialogs, the pile drop-down or the phone field. The record and order tests also open a detail
 * screen and check its texts, including the error toast when the detail's end time is blank. The
 * static helpers pickDate, pick and collect have package access.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvelix.LvBaoTongAPP.activity.ChargeOrderActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeOrderDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeOrderPrepayActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeRecordActivity;
import com.belvelix.LvBaoTongAPP.activity.ChargeRecordDetailActivity;
import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.request.HttpKit;
import com.vondear.rxtools.view.dialog.RxDialogWheelYearMonthDay;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The manager's charge records, orders and prepaid orders, opened from the 统计信息 tab of the manager home. */
public class ManagerRecordsTest extends AppTestBase {
    /**
     * Base address of the local test server. Records and prepaid orders are created by posting to
     * its endpoints, not through the screens.
     */
    static final String SERVER = "http://127.0.0.1:18080/";

    @Test
    public void chargeRecordsPageNarrowByDatesAndPileAndOpenTheirDetail() throws Exception {
        ChargeRecordActivity records = fromStatistics(R.id.charge_record, ChargeRecordActivity.class);
        waitUntil(() -> text(records, R.id.pagenow).startsWith("第1页"));
        // today counts the rows already listed before the new charges and is used to work out the
        // totals. For example, with 0 rows before, 11 charges give a total of 11: page 1 holds 10
        // rows and page 2 holds 1.
        int today = rows(records).getAdapter().getItemCount();
        charges(11);
        click(records, R.id.btn_select);
        waitUntil(() -> text(records, R.id.pagenow).equals("第1页   总共" + (today + 11) + "条记录"));
        // A first page with more rows beyond it shows 10 rows, hides previous and shows next.
        assertPage(records, 10, View.INVISIBLE, View.VISIBLE);
        click(records, R.id.nextPage);
        waitUntil(() -> text(records, R.id.pagenow).startsWith("第2页"));
        // Page 2 is expected to hold today + 1 rows, the remainder after the 10 on page 1.
        assertPage(records, today + 1, View.VISIBLE, View.INVISIBLE);
        click(records, R.id.lastPage);
        waitUntil(() -> text(records, R.id.pagenow).startsWith("第1页"));
        assertPage(records, 10, View.INVISIBLE, View.VISIBLE);

        pickDate(records, R.id.time1, 2018, 3, 5);
        pickDate(records, R.id.time2, 2018, 3, 4);
        click(records, R.id.btn_select);
        // A start date after the end date is refused with this toast.
        assertEquals("开始时间不能大于结束时间", waitForToast());
        pickDate(records, R.id.time2, 2018, 3, 5);
        assertEquals("2018年03月05日", text(records, R.id.time2));
        // Column 1 of the drop-down lists the piles. On 2018-03-05, pile 2 has no records and pile
        // 1 has exactly one.
        pick(records, 1, "2号桩");
        click(records, R.id.btn_select);
        waitUntil(() -> text(records, R.id.pagenow).equals("第1页   总共0条记录"));
        pick(records, 1, "1号桩");
        click(records, R.id.btn_select);
        waitUntil(() -> text(records, R.id.pagenow).equals("第1页   总共1条记录"));
        // The four card texts are place, energy, money and start time.
        assertEquals("[新吴城充电站 1号桩 1号枪, 40.30kwh, 48.36, 2018-03-05 08:10:00]", row(records, 0).toString());

        rows(records).findViewHolderForAdapterPosition(0).itemView.performClick();
        ChargeRecordDetailActivity detail = openNext(ChargeRecordDetailActivity.class);
        waitUntil(() -> text(detail, R.id.TextView_7_2).length() > 0);
        assertEquals("    40.30kwh", text(detail, R.id.TextView_3_1));
        assertEquals("2018-03-05 08:10:00", text(detail, R.id.TextView_4_1));
        assertEquals("2018-03-05 09:00:00", text(detail, R.id.TextView_4_2));
        // The duration is the gap from 08:10:00 to 09:00:00, which is 50 minutes.
        assertEquals("    00:50:00", text(detail, R.id.TextView_2_2));
        assertEquals("    ¥48.36", text(detail, R.id.TextView_3_2));
        assertEquals("    87%", text(detail, R.id.TextView_5_2));

        // a charge that has not ended yet has no end time
        server.editReplies("chargeRecordDetail", reply -> reply.getJSONObject("chargejson").put("endTime", ""));
        ShadowToast.reset();
        rows(records).findViewHolderForAdapterPosition(0).itemView.performClick();
        openNext(ChargeRecordDetailActivity.class);
        assertEquals("程序异常", waitForToast());
    }

    @Test
    public void ordersPageNarrowByDatesAndPhoneAndOpenTheirDetail() throws Exception {
        ChargeOrderActivity orders = fromStatistics(R.id.charge_order, ChargeOrderActivity.class);
        waitUntil(() -> text(orders, R.id.pagenow).startsWith("第1页"));
        int today = rows(orders).getAdapter().getItemCount();
        charges(11);
        click(orders, R.id.btn_select);
        waitUntil(() -> text(orders, R.id.pagenow).equals("第1页   总共" + (today + 11) + "条记录"));
        assertPage(orders, 10, View.INVISIBLE, View.VISIBLE);
        click(orders, R.id.nextPage);
        waitUntil(() -> text(orders, R.id.pagenow).startsWith("第2页"));
        assertPage(orders, today + 1, View.VISIBLE, View.INVISIBLE);

        pickDate(orders, R.id.time1, 2018, 3, 5);
        pickDate(orders, R.id.time2, 2018, 3, 5);
        // With both dates fixed to 2018-03-05, the phone text 139 matches no order and 138 matches
        // only the seeded order.
        type(orders, R.id.phoneNum, "139");
        click(orders, R.id.btn_select);
        waitUntil(() -> text(orders, R.id.pagenow).equals("第1页   总共0条记录"));
        // An empty result hides both page buttons.
        assertPage(orders, 0, View.INVISIBLE, View.INVISIBLE);
        type(orders, R.id.phoneNum, "138");
        click(orders, R.id.btn_select);
        waitUntil(() -> text(orders, R.id.pagenow).equals("第1页   总共1条记录"));
        assertEquals("[SEED0008, " + PHONE + ", 48.36, 2018-03-05 09:00:00]", row(orders, 0).toString());

        rows(orders).findViewHolderForAdapterPosition(0).itemView.performClick();
        ChargeOrderDetailActivity detail = openNext(ChargeOrderDetailActivity.class);
        waitUntil(() -> text(detail, R.id.TextView_7_2).length() > 0);
        assertEquals("    " + PHONE, text(detail, R.id.TextView_1_1));
        assertEquals("    新吴城充电站 1号桩 1号枪", text(detail, R.id.TextView_1_2));
        assertEquals("    40.30kwh", text(detail, R.id.TextView_3_1));
        assertEquals("2018-03-05 08:10:00", text(detail, R.id.TextView_4_1));

        server.editReplies("OrderDetail", reply -> reply.getJSONObject("orderJson").put("endTime", ""));
        ShadowToast.reset();
        rows(orders).findViewHolderForAdapterPosition(0).itemView.performClick();
        openNext(ChargeOrderDetailActivity.class);
        assertEquals("程序异常", waitForToast());
    }

    @Test
    public void prepaidOrdersPageWithTheirPayStatusAndNarrowByPhone() throws Exception {
        ChargeOrderPrepayActivity prepay = fromStatistics(R.id.charge_order_prepay, ChargeOrderPrepayActivity.class);
        waitUntil(() -> text(prepay, R.id.pagenow).equals("第1页   总共0条记录"));
        // This creates eleven prepaid orders with amounts 1 to 11, and marks only the first, by
        // its prepay_id, as paid. The checks below expect the 11.00 unpaid order first on page 1
        // and the paid 1.00 order alone on page 2.
        for (int i = 1; i <= 11; i++) {
            Map<String, String> p = new HashMap<>();
            p.put("phone", PHONE);
            p.put("money", i + "");
            JSONObject order = new JSONObject(HttpKit.post(SERVER + "weixin/app_pay.so", p));
            if (i == 1) {
                server.markPaid(order.getString("prepay_id"));
            }
        }
        click(prepay, R.id.btn_select);
        waitUntil(() -> text(prepay, R.id.pagenow).equals("第1页   总共11条记录"));
        assertPage(prepay, 10, View.INVISIBLE, View.VISIBLE);
        // subList(1, 4) skips the first card text and checks status, amount and phone.
        assertEquals(Arrays.asList("待支付", "11.00", PHONE), row(prepay, 0).subList(1, 4));
        click(prepay, R.id.nextPage);
        waitUntil(() -> text(prepay, R.id.pagenow).startsWith("第2页"));
        assertPage(prepay, 1, View.VISIBLE, View.INVISIBLE);
        assertEquals(Arrays.asList("已支付", "1.00", PHONE), row(prepay, 0).subList(1, 4));

        type(prepay, R.id.phoneNum, "139");
        click(prepay, R.id.btn_select);
        waitUntil(() -> text(prepay, R.id.pagenow).equals("第1页   总共0条记录"));
        assertPage(prepay, 0, View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void anExpiredLoginOnARecordsScreenGoesBackToLogin() {
        ChargeRecordActivity records = fromStatistics(R.id.charge_record, ChargeRecordActivity.class);
        waitUntil(() -> text(records, R.id.pagenow).startsWith("第1页"));
        // The reset comes after the first page has loaded, so the next select is expected to get
        // the expired-login reply.
        server.reset();
        click(records, R.id.btn_select);
        assertEquals("登录已失效，请重新登录", waitForToast());
        openNext(LoginActivity.class);
    }

    /** Starts and at once stops n charges on pile 1101 (station 11) for the logged-in user: n records and orders of now. */
    private void charges(int n) throws Exception {
        Map<String, String> p = new HashMap<>();
        // The request uses the permit key the application holds once logged in.
        p.put("permitKey", PvsApplication.getApplication().getPermitKey());
        p.put("channelId", "32021101");
        p.put("connectorId", "1");
        // This makes 2n posts that alternate controlType 1 and 0, so each start is followed by its
        // stop; n = 11 gives 22 posts. Every reply must carry result 1.
        for (int i = 0; i < 2 * n; i++) {
            p.put("controlType", i % 2 == 0 ? "1" : "0");
            assertTrue(HttpKit.post(SERVER + "weixin/js_charge_action.so", p).contains("\"result\":\"1\""));
        }
    }

    /** Opens the date dialog of a date label, turns its wheels and confirms. */
    static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        // ButterKnife takes the next click only once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        RxDialogWheelYearMonthDay dialog = (RxDialogWheelYearMonthDay) ShadowDialog.getLatestDialog();
        List<View> wheels = new ArrayList<>();
        // The wheels are gathered in depth-first order and are set as year, month and day. The
        // month is passed as a plain number: 3 shows as 03 in the label.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        ((NumberPicker) wheels.get(0)).setValue(year);
        ((NumberPicker) wheels.get(1)).setValue(month);
        ((NumberPicker) wheels.get(2)).setValue(day);
        // Confirming writes the chosen date into the label, as the 2018年03月05日 check shows.
        dialog.getSureView().performClick();
    }

    /** Opens a column of the drop-down and taps one of its entries. */
    static void pick(Activity activity, int column, String entry) {
        // The bar is the first child of the first child of the dl view, and its children are the
        // column headers. column picks which header to tap.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.dl)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(column).performClick();
        List<View> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.dl), TextView.class, texts);
        for (View v : texts) {
            // The entry must be visible and must not be a header in the bar, so a header with the
            // same text is passed over. The first match wins; if none matches, an AssertionError
            // is thrown.
            if (v.isShown() && ((TextView) v).getText().toString().equals(entry) && v.getParent() != bar) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    /**
     * Pre-order, depth-first: each view is tested before its children, and matches are appended to
     * the caller's list in that order.
     */
    static void collect(View view, Class<?> cls, List<View> found) {
        if (cls.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cls, found);
            }
        }
    }

    private static RecyclerView rows(Activity activity) {
        // All three list screens use this same RecyclerView id.
        return (RecyclerView) activity.findViewById(R.id.recycler_view_alert_list);
    }

    /** The four texts of a list card. */
    private static List<String> row(Activity activity, int position) {
        // findViewHolderForAdapterPosition only finds rows that are laid out; callers use position
        // 0.
        View card = rows(activity).findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.alert_text1, R.id.alert_text2, R.id.alert_text3, R.id.alert_text4}) {
            texts.add(((TextView) card.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void assertPage(Activity activity, int rowCount, int previous, int next) {
        // previous and next are View visibility constants, such as View.VISIBLE or View.INVISIBLE,
        // for the lastPage and nextPage buttons.
        assertEquals(rowCount, rows(activity).getAdapter().getItemCount());
        assertEquals(previous, activity.findViewById(R.id.lastPage).getVisibility());
        assertEquals(next, activity.findViewById(R.id.nextPage).getVisibility());
    }
}
