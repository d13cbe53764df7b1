package com.belvelix.LvBaoTongAPP;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvelix.LvBaoTongAPP.activity.LoginActivity;
import com.belvelix.LvBaoTongAPP.activity.MainFragmentActivity;
import com.belvelix.LvBaoTongAPP.activity.MapActivity;
import com.belvelix.LvBaoTongAPP.application.PvsApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as a user would, against the stand-in server: starts activities the way the
 * system would start the intents the app sends, and waits for the replies of its background requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    protected StubServer server;
    /**
     * Every screen opened through open, so closeScreens can destroy what a test left running.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The user has let the app locate the phone (else the map asks once its points are drawn). */
    @Before
    public void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Before
    public void startServer() {
        // Reset for each test, since tests change data (a new password, a removed account) that
        // later tests log in with.
        server = StubServer.start();
        server.reset();
    }

    /**
     * Lets what the screens posted run (ButterKnife's click debouncing included), destroys them, then waits
     * for their background requests to end, so that no reply outlives its test; replies left on the main
     * looper are dropped with it.
     */
    @After
    public void closeScreens() throws InterruptedException {
        // About 200 ms of real time, with the looper's clock moving alongside.
        idleFor(200);
        for (ActivityController<?> controller : started) {
            // Screens a test already destroyed through turn or close are skipped.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Waits at most 15 s, then goes on without failing.
        long end = System.currentTimeMillis() + 15000;
        while (requestsInFlight() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    protected static boolean requestsInFlight() {
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Queued tasks count too: they have not started yet, but will.
        return requests.getActiveCount() > 0 || !requests.getQueue().isEmpty();
    }

    /** Waits until the requests in flight have come back and their replies have run on the main looper. */
    protected void waitForReplies() {
        waitUntil(() -> !requestsInFlight());
        // The pool being empty is not enough: replies post back to the main looper, and this runs
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Destroys a screen as the system does when the phone turns, here while its request is still out. */
    protected void turn(Activity screen) {
        for (ActivityController<?> controller : started) {
            // Matched by identity; a screen not opened through open is left alone.
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> cls) {
        // An explicit intent to the class itself.
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen the app asked for last, failing unless it is of the class expected. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext(Class<T> cls) {
        Intent intent = waitForIntent();
        // Fails when the app started a different screen; the intent is consumed either way.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    protected Intent waitForIntent() {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes what it returns, so each started intent is seen once; the
        // array lets the lambda hand it out.
        waitUntil(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Lets the main looper's time pass until the condition holds, as the screen would while a reply comes in. */
    protected void waitUntil(Callable<Boolean> condition) {
        // 15 s of real time, then the test fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Moves the looper's clock 20 ms per round, so delayed posts fire, then sleeps so
                // background threads can run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception in the condition fails the test instead of being retried.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    protected void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected String waitForToast() {
        // Any toast counts, including one shown before the call, so callers reset ShadowToast
        // first.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A wrong id fails here rather than with a NullPointerException.
        assertNotNull(view);
        view.performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the manager home, waits for its map to pick a station, and opens an entry of 统计信息. */
    protected <T extends Activity> T fromStatistics(int entry, Class<T> cls) {
        login();
        MainFragmentActivity home = open(MainFragmentActivity.class);
        // the manager map, not the client map behind it, names the stations
        waitUntil(() -> !PvsApplication.getApplication().getStationMap().isEmpty());
        // Switches to the statistics page before clicking its entry.
        click(home, R.id.bottom_charge);
        click(home, entry);
        return openNext(cls);
    }

    /** Logs in through the login screen and returns the map screen it opens. */
    protected MapActivity login() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.input_username, PHONE);
        type(login, R.id.input_password, PASSWORD);
        click(login, R.id.btn_login);
        // Login must open the map screen, or openNext fails.
        return openNext(MapActivity.class);
    }
}
