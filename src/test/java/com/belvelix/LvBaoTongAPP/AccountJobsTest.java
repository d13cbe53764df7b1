/*
 * Drives the account screens end to end against StubServer: login, remembered credentials, input
 * checks, the update prompt, register, password reset, the privacy page, logout and account
 * removal. Each test opens screens through AppTestBase, types into fields, clicks, and follows the
 * intents the app starts with openNext. Replies from the server are awaited with waitForToast,
 * waitUntil or waitForReplies. ShadowToast.reset is called before an awaited message so the wait
 * sees the new toast and not an older one. The private helpers refusedLogin and getCode wrap the
 * repeated login attempt and the SMS code request.
 */
package com.belvelix.LvBaoTongAPP;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.activity.PrivacyActivity;
import com.belvelix.LvBaoTongAPP.activity.ReSettingActivity;
import com.belvelix.LvBaoTongAPP.activity.RegisterActivity;
import com.belvelix.LvBaoTongAPP.activity.RemoveAccountActivity;
import com.belvelix.LvBaoTongAPP.activity.RemoveAccountConfirmActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;
import com.belvelix.LvBaoTongAPP.moneyCharge.RechargeActivity;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, reset the password, privacy page, log out and remove the account. */
public class AccountJobsTest extends AppTestBase {

    @Test
    public void loginScreenOpensWithItsViewsBound() {
        LoginActivity login = open(LoginActivity.class);
        assertTrue(login.findViewById(R.id.input_username) instanceof EditText);
        assertTrue(((Button) login.findViewById(R.id.btn_login)).isEnabled());
        assertEquals("登录", text(login, R.id.btn_login));
    }

    @Test
    public void loginOpensTheMapAndKeepsTheSession() {
        MapActivity map = login();
        PvsApplication app = (PvsApplication) RuntimeEnvironment.getApplication();
        assertEquals(PHONE, app.getLoginId());
        // A successful login leaves both the login id and a non-empty permit key on the
        // application object.
        assertFalse(app.getPermitKey().isEmpty());
    }

    @Test
    public void rememberPasswordFillsTheNextStart() {
        login();
        // A login without the remember box ticked leaves the next login screen empty.
        assertEquals("", text(open(LoginActivity.class), R.id.input_username));
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_username, PHONE);
        type(login, R.id.input_password, PASSWORD);
        click(login, R.id.rememberPsw);
        click(login, R.id.btn_login);
        openNext(MapActivity.class);
        LoginActivity next = open(LoginActivity.class);
        assertEquals(PHONE, text(next, R.id.input_username));
        assertEquals(PASSWORD, text(next, R.id.input_password));
        assertTrue(((CheckBox) next.findViewById(R.id.rememberPsw)).isChecked());
    }

    @Test
    public void emptyFieldsPostNothingAndAWrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.input_username, PHONE);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The empty-field checks stop before any request, so no progress dialog has appeared.
        assertNull(ShadowDialog.getLatestDialog());
        type(login, R.id.input_password, "000000");
        ShadowToast.reset();
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", waitForToast());
        // After a refused login the button is usable again and no other screen was started.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aHigherServerVersionAsksForTheUpdate() {
        // The server now reports a version higher than the app's, so login shows the update
        // dialog.
        server.setAppVersion(2);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_username, PHONE);
        type(login, R.id.input_password, PASSWORD);
        click(login, R.id.btn_login);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RxDialogSureCancel);
        RxDialogSureCancel update = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("当前版本过低 请确认进行更新", update.getContentView().getText().toString());
        // The sure button starts a VIEW intent whose data is the APK address served by StubServer.
        update.getSureView().performClick();
        Intent download = waitForIntent();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18080/app.apk", download.getDataString());
    }

    @Test
    public void registeringCreatesAUserWhoCanLogIn() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.registerBtn);
        RegisterActivity register = openNext(RegisterActivity.class);
        // The register screen opens with its own request and progress dialog, which must close
        // before the taps.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tap(register, R.id.register_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.register_btn);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(register, R.id.input_username, PHONE);
        String code = getCode(register, PHONE);
        // While the countdown runs the code button is disabled and shows the seconds left; 60
        // seconds of looper time bring it back.
        assertFalse(register.findViewById(R.id.register_code).isEnabled());
        assertTrue(text(register, R.id.register_code).matches("\\d+秒后可重新发送"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", text(register, R.id.register_code));
        // Each empty field is reported in turn: code, then password, each on its own tap.
        tap(register, R.id.register_btn);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.input_code, code);
        tap(register, R.id.register_btn);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.input_password, "abc123");
        type(register, R.id.input_code, "x" + code);
        ShadowToast.reset();
        tap(register, R.id.register_btn);
        // the server checks the code: the phone alone holds it
        assertEquals("验证码错误", waitForToast());
        type(register, R.id.input_code, code);
        ShadowToast.reset();
        tap(register, R.id.register_btn);
        // PHONE is the seeded user, so a correct code still fails because the number is taken.
        assertEquals("该手机号已注册", waitForToast());
        // A fresh number needs its own code, since the server binds each code to one phone.
        String phone = "13900000009";
        type(register, R.id.input_username, phone);
        type(register, R.id.input_code, getCode(register, phone));
        ShadowToast.reset();
        tap(register, R.id.register_btn);
        assertEquals("注册成功", waitForToast());
        // A successful registration returns to the login screen, where the new user can log in.
        LoginActivity again = openNext(LoginActivity.class);
        type(again, R.id.input_username, phone);
        type(again, R.id.input_password, "abc123");
        click(again, R.id.btn_login);
        openNext(MapActivity.class);
    }

    @Test
    public void theResetPasswordWorksAndTheOldOneNoLonger() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.reSettingBtn);
        ReSettingActivity reset = openNext(ReSettingActivity.class);
        type(reset, R.id.input_username, PHONE);
        type(reset, R.id.input_code, getCode(reset, PHONE));
        type(reset, R.id.input_password, "654321");
        ShadowToast.reset();
        tap(reset, R.id.register_btn);
        assertEquals("密码修改成功", waitForToast());
        LoginActivity again = openNext(LoginActivity.class);
        // The old password is now refused; only the password field is retyped for the second
        // attempt.
        assertEquals("用户名或密码错误", refusedLogin(again));
        type(again, R.id.input_password, "654321");
        click(again, R.id.btn_login);
        openNext(MapActivity.class);
    }

    @Test
    public void privacyPageOpensFromTheLoginScreen() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.privacyBtn);
        PrivacyActivity privacy = openNext(PrivacyActivity.class);
        // The WebView loads the bundled asset, and page reads the same asset to check its title.
        assertEquals("file:///android_asset/www/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.privacyWebView)).getLastLoadedUrl());
        assertTrue(page(privacy, "www/privacy.html").contains("<title>隐私政策</title>"));
    }

    @Test
    public void logOutReturnsToTheLoginScreenWithTheOthersFinished() {
        MapActivity map = login();
        // Here drawer only selects the entry; the screens stay alive, and logout must finish both.
        drawer(map, R.id.menu_item2);
        RechargeActivity recharge = openNext(RechargeActivity.class);
        drawer(recharge, R.id.menu_item8);
        openNext(LoginActivity.class);
        assertTrue(map.isFinishing());
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void removingTheAccountStopsItsLogin() {
        MapActivity map = login();
        // The notice screen leads to a confirm screen already filled with the logged-in phone.
        drawer(map, R.id.menu_item9);
        RemoveAccountActivity notice = openNext(RemoveAccountActivity.class);
        click(notice, R.id.butScanner);
        RemoveAccountConfirmActivity confirm = openNext(RemoveAccountConfirmActivity.class);
        assertEquals(PHONE, text(confirm, R.id.input_username));
        type(confirm, R.id.input_code, getCode(confirm, PHONE));
        tap(confirm, R.id.register_btn);
        // Once removed, the seeded phone and password are refused at login.
        assertEquals("用户名或密码错误", refusedLogin(openNext(LoginActivity.class)));
    }

    /** Logs in with the seeded phone and password and returns the message the login screen shows. */
    private String refusedLogin(LoginActivity login) {
        type(login, R.id.input_username, PHONE);
        type(login, R.id.input_password, PASSWORD);
        ShadowToast.reset();
        click(login, R.id.btn_login);
        return waitForToast();
    }

    static String page(Activity screen, String asset) throws IOException {
        // Reads the whole asset and decodes it as UTF-8.
        return new String(screen.getAssets().open(asset).readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Taps "get code" and returns the code the phone got by SMS. */
    private String getCode(Activity screen, String phone) {
        tap(screen, R.id.register_code);
        // the screen's token request may still be out, and shares the progress dialog with this one
        waitForReplies();
        // The server records the code it would have sent by SMS, per phone.
        return server.sentCode(phone);
    }

    /** Clicks a view bound with ButterKnife's @OnClick, which takes one click per frame. */
    static void tap(Activity screen, int id) {
        // Running the pending main-looper tasks first lets the previous click's frame end, so this
        // click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        click(screen, id);
    }

    /**
     * Runs the drawer entry as if the user picked it, without closing the screen.
     */
    static void drawer(Activity screen, int item) {
        ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }
}
