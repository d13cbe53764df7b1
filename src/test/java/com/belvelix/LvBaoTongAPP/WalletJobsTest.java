/*
 * Drives the top-up flow from the recharge screen through the WeChat open SDK and back, then
 * checks balances, the protocol page, paginated payment records and consumption records. A WeChat
 * package entry is installed before each test, so the SDK's pay call produces an intent the test
 * can catch. pay reads the PayReq back out of that intent, and the server is told the order is
 * paid. payResult then plays WeChat's reply by starting WXPayEntryActivity with a checksummed
 * message while the recharge screen is paused. rows and texts flatten each list row to its text,
 * dropping a leading date and time, so whole pages are compared as lists of strings.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belvelix.LvBaoTongAPP.activity.ConsumptionsActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.activity.PayRecordActivity;
import com.belvelix.LvBaoTongAPP.activity.ProtocolActivity;
import com.belvelix.LvBaoTongAPP.activity.RunningDetailActivity;
import com.belvelix.LvBaoTongAPP.moneyCharge.RechargeActivity;
import com.belvelix.LvBaoTongAPP.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belvelix.LvBaoTongAPP.AccountJobsTest.drawer;
import static com.belvelix.LvBaoTongAPP.AccountJobsTest.page;
import static com.belvelix.LvBaoTongAPP.AccountJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance and top-up with WeChat Pay, recharge protocol, payment records, consumption records. */
@Config(qualifiers = "h1000dp")
public class WalletJobsTest extends AppTestBase {
    /**
     * The package pay checks as the intent's target and payResult names as the reply's sender.
     */
    private static final String WECHAT = "com.tencent.mm";

    /** WeChat as its package manager entry names its pay screen, so the SDK hands it the PayReq. */
    @Before
    public void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        // The package exists only in the shadow package manager for this test's run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    @Test
    public void aPaidTopUpShowsInTheBalance() {
        RechargeActivity recharge = openRecharge();
        RecyclerView grid = (RecyclerView) recharge.findViewById(R.id.rv);
        ((TextView) grid.findViewHolderForAdapterPosition(5).itemView).setText("12.5");
        assertEquals("12.5元", text(recharge, R.id.text));
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("30元", text(recharge, R.id.text));
        PayReq order = pay(recharge);
        assertEquals("wx0000000000000001", order.appId);
        assertEquals("1000000001", order.partnerId);
        assertEquals("Sign=WXPay", order.packageValue);
        // The prepay id is marked paid before the success result. The balance then rises from 100
        // by 30 to 130.00.
        server.markPaid(order.prepayId);
        // An errCode of 0 gives the success toast. The other test uses -2 for cancel and -1 for
        // failure, each with its own toast.
        payResult(recharge, 0);
        assertEquals("微信充值成功", waitForToast());
        waitUntil(() -> text(recharge, R.id.balanceTextView).equals("余额：130.00 元"));
    }

    @Test
    public void unpaidResultsLeaveTheBalanceAndNoAmountPaysNothing() {
        RechargeActivity recharge = openRecharge();
        // With no amount chosen, pay shows a toast and starts nothing, as the null next activity
        // confirms.
        tap(recharge, R.id.butScanner);
        assertEquals("请输入正确金额", waitForToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((RecyclerView) recharge.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        pay(recharge);
        // Toasts are reset so waitForToast reads the toast from this result and not an earlier
        // one.
        ShadowToast.reset();
        payResult(recharge, -2);
        assertEquals("微信充值取消", waitForToast());
        pay(recharge);
        ShadowToast.reset();
        payResult(recharge, -1);
        assertEquals("微信充值失败", waitForToast());
        // The balance is read only after the dialog closes. No order was marked paid, so it stays
        // at 100.00.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("余额：100.00 元", text(recharge, R.id.balanceTextView));
    }

    @Test
    public void protocolOpensFromTheRechargeScreen() throws Exception {
        RechargeActivity recharge = openRecharge();
        click(recharge, R.id.protocolTextView);
        ProtocolActivity protocol = openNext(ProtocolActivity.class);
        assertEquals("file:///android_asset/www/protocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.protocolWebView)).getLastLoadedUrl());
        // Besides the load call, the bundled asset itself must carry the protocol title.
        assertTrue(page(protocol, "www/protocol.html").contains("<title>充值协议</title>"));
    }

    @Test
    public void payRecordsListTheTopUpsFiveToAPage() {
        RechargeActivity recharge = openRecharge();
        RecyclerView grid = (RecyclerView) recharge.findViewById(R.id.rv);
        // Six top-ups of 1 to 6 yuan, each marked paid, raise the balance from 100 to 121. Records
        // list newest first, five to a page, each with the balance after it and then the amount:
        // 121 after 6, 115 after 5, down to 101 after 1.
        for (int i = 1; i <= 6; i++) {
            ((TextView) grid.findViewHolderForAdapterPosition(5).itemView).setText(String.valueOf(i));
            server.markPaid(pay(recharge).prepayId);
        }
        drawer(recharge, R.id.menu_item3);
        PayRecordActivity records = openNext(PayRecordActivity.class);
        // No screen other than the records screen was started by the drawer pick.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view_pay_record);
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("余额121.00 6.00", "余额115.00 5.00", "余额110.00 4.00", "余额106.00 3.00",
                "余额103.00 2.00"), rows(list));
        // Page 2 holds the single oldest top-up, with 101.00 after 1.00.
        tap(records, R.id.button_next);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("当前第2页", text(records, R.id.textView_page));
        assertEquals(Arrays.asList("余额101.00 1.00"), rows(list));
        tap(records, R.id.button_last);
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("当前第1页", text(records, R.id.textView_page));
        // button_last goes back a page, and on page 1 it shows 已经是第一页 instead.
        tap(records, R.id.button_last);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayRecordMissingAFieldCanStillBeTapped() {
        RechargeActivity recharge = openRecharge();
        ((RecyclerView) recharge.findViewById(R.id.rv)).findViewHolderForAdapterPosition(2).itemView.performClick();
        server.markPaid(pay(recharge).prepayId);
        // The first bill loses its balance after the payment but before the records open, so the
        // card is built without it.
        server.editReplies("js_getPayRecord", reply -> reply.getJSONObject("data").getJSONArray("billList").getJSONObject(0).remove("balance"));
        drawer(recharge, R.id.menu_item3);
        PayRecordActivity records = openNext(PayRecordActivity.class);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view_pay_record);
        waitUntil(() -> list.getChildCount() == 1);
        // the card shows what it has, and a tap on it is taken like any other
        list.getChildAt(0).performClick();
    }

    @Test
    public void consumptionsListTheFinishedSessionsWithTheirFees() {
        login();
        // The charging screen as the scan result screen opens it: gun 1 of pile 1101, for one minute.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), RunningDetailActivity.class)
                .putExtra("endType", 2).putExtra("endValue", "1").putExtra("channelId", "32021101")
                .putExtra("connectorId", "1").putExtra("spaceId", "1101").putExtra("spaceName", "1号桩");
        RunningDetailActivity running = open(RunningDetailActivity.class, scanned);
        tap(running, R.id.button4);
        // the minute is up once the status poll gives the button back
        waitUntil(() -> text(running, R.id.button4).equals("开始充电"));
        // button2 leaves the charging screen for the map, from whose drawer the consumptions
        // screen opens.
        tap(running, R.id.button2);
        drawer(openNext(MapActivity.class), R.id.menu_item4);
        ConsumptionsActivity consumptions = openNext(ConsumptionsActivity.class);
        RecyclerView list = (RecyclerView) consumptions.findViewById(R.id.recycler_view_consumptions);
        waitUntil(() -> list.getAdapter() != null);
        List<String> page = rows(list);
        // The newest order has an 18-digit number and the one-minute fee of 1.20. Four SEED orders
        // fill the rest of page 1, and page 2 holds the last two.
        assertTrue(page.get(0).matches("订单编号：\\d{18} 消费：1.20元"));
        assertEquals(Arrays.asList("订单编号：SEED0001 消费：39.00元", "订单编号：SEED0003 消费：53.76元",
                "订单编号：SEED0004 消费：42.24元", "订单编号：SEED0006 消费：62.88元"), page.subList(1, 5));
        tap(consumptions, R.id.button_next);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("当前第2页", text(consumptions, R.id.textView_page));
        assertEquals(Arrays.asList("订单编号：SEED0007 消费：47.52元", "订单编号：SEED0008 消费：48.36元"), rows(list));
    }

    private RechargeActivity openRecharge() {
        drawer(login(), R.id.menu_item2);
        RechargeActivity recharge = openNext(RechargeActivity.class);
        // Every money check in this file builds on the starting balance of 100.00 that this wait
        // confirms.
        waitUntil(() -> text(recharge, R.id.balanceTextView).equals("余额：100.00 元"));
        return recharge;
    }

    /** Taps "pay" and returns the PayReq that the WeChat SDK hands on to WeChat. */
    private PayReq pay(RechargeActivity recharge) {
        tap(recharge, R.id.butScanner);
        // The intent the SDK sends to WeChat is caught. Its extras are turned back into a PayReq,
        // so the test sees the order fields the app filled in.
        Intent toWeChat = waitForIntent();
        assertEquals(WECHAT, toWeChat.getComponent().getPackageName());
        PayReq order = new PayReq();
        order.fromBundle(toWeChat.getExtras());
        return order;
    }

    /** WeChat's pay result as it starts the app's WXPayEntryActivity, while the recharge screen waits. */
    private void payResult(RechargeActivity recharge, int errCode) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The recharge screen is paused before the entry activity opens and resumed after it, so
        // the result arrives while the screen waits paused.
        instrumentation.callActivityOnPause(recharge);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The content names the app's own appid from resources. The checksum covers the content,
        // the SDK version and WeChat's package, joined in that order.
        String content = "weixin://sendresp?appid=" + recharge.getString(R.string.appid);
        Intent result = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT).putExtra("_mmessage_appPackage", WECHAT)
                .putExtra("_mmessage_checksum", checksum(content + Build.SDK_INT + WECHAT));
        // The entry activity must already be finishing once it has handled the result.
        assertTrue(open(WXPayEntryActivity.class, result).isFinishing());
        instrumentation.callActivityOnResume(recharge);
    }

    /** The message checksum WeChat sends: the MD5, in lower-case hex, of characters 1 to 8 of the text and a salt. */
    private static byte[] checksum(String text) {
        try {
            // The salt is appended first, then characters 1 to 8 of the joined text are hashed. A
            // text under 9 characters would throw, which surfaces as an AssertionError.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    (text + "mMcShCsTr").substring(1, 9).getBytes(StandardCharsets.UTF_8));
            // %032x pads with zeros to 32 hex digits, because BigInteger drops leading zeros. For
            // example, a digest whose first byte is 0x0a would otherwise print as 31 digits.
            return String.format("%032x", new BigInteger(1, md5)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of each row the list shows, after the date and time that begin each. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            // substring(20) drops the first 20 characters, and trim removes the space appended
            // after the last text. A row shorter than 20 characters would throw.
            rows.add(row.substring(20).trim());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            // Each TextView's text is followed by one space, so adjacent texts stay apart.
            out.append(((TextView) view).getText()).append(' ');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
