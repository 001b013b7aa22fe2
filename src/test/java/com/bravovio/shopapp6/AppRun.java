package com.bravovio.shopapp6;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.user.UserLoginActivity;
import com.bravovio.shopapp6.net.uitl.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.State;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the backend stand-in on a loopback port, and the app started and logged in as a user does it. */
public class AppRun {

    public final BackendServer server;

    /** Starts the stand-in; the app's session (static, so kept between tests) starts logged out, as after a log out. */
    public AppRun() throws Exception {
        GlobalVariable.clearValue();
        server = new BackendServer(State.load(null));
        server.start(0);
        HttpUtil.serverBase = server.url();
    }

    public void stop() {
        server.stop();
        HttpUtil.serverBase = null;
    }

    /** Types the credentials into the login screen and taps log in; returns the screen. */
    public UserLoginActivity typeLogin(String merchantId, String account, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextMerchantId)).setText(merchantId);
        ((EditText) login.findViewById(R.id.editTextUser)).setText(account);
        ((EditText) login.findViewById(R.id.editTextPwd)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Logs in as the data's admin and opens the main screen with the intent the login screen started. */
    public MainNavigationActivity loginToMain() {
        UserLoginActivity login = typeLogin("10001", "admin", "shop6688");
        Intent main = nextStarted(login, MainNavigationActivity.class);
        return Robolectric.buildActivity(MainNavigationActivity.class, main).setup().get();
    }

    /** Waits for the activity to start one of the given class and returns its intent. */
    public static Intent nextStarted(Activity from, Class<?> type) {
        Intent[] seen = new Intent[1];
        await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(from).getNextStartedActivity();
            }
            seen[0] = next;
            return next != null;
        });
        return seen[0];
    }

    /** Runs the main looper (where the HTTP answers land) until the condition holds, for at most ten seconds of real time. */
    public static void await(BooleanSupplier condition) {
        Instant end = Instant.now().plusSeconds(10);
        boolean done;
        while (!(done = condition.getAsBoolean()) && Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done);
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The rows of a pull-to-refresh list, without its spinner header and footer. */
    public static android.widget.ListAdapter rows(com.handmark.pulltorefresh.library.PullToRefreshListView list) {
        android.widget.ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
