/*
 * Checks the login path in three parts. A typed login must load the session into GlobalVariable,
 * SPUtil and StoreUtil and open the main screen. A wrong password, an empty field or an
 * unreachable server must be refused. Saved credentials must log in again after the in-memory
 * state is lost. Tests compare the app's globals and views with rows in the server state held by
 * the AppRun rule. text reads a TextView on the main screen and yields null while that view is
 * absent.
 */
package com.bravovio.shopapp6.module.user;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.StoreUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, logging in (typed or saved) and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void loginLoadsTheSessionAndOpensTheMainScreen() {
        MainNavigationActivity main = run.loginToMain();
        assertNotNull(GlobalVariable.companyInfoBean);
        assertEquals("pk10001", GlobalVariable.platformKey);
        // The token in memory must equal the one persisted in preferences.
        assertEquals(GlobalVariable.userToken, SPUtil.getString("token", ""));
        assertFalse(StoreUtil.getStoreList().isEmpty());
        assertFalse(GlobalVariable.dmsToken.isEmpty());
        assertFalse(main.isFinishing());

        // The pending list started the heartbeat; the stand-in's pending orders (status 2 or 7) show on it.
        long pending = run.server.state.rows("orders").stream().filter(o -> o.get("status").getAsInt() == 2 || o.get("status").getAsInt() == 7).count();
        // Robolectric only records service starts, so SocketService is started by hand. The wait
        // needs both the global count to equal the server's count and the badge view to exist.
        run.startService(SocketService.class);
        AppRun.await(() -> GlobalVariable.pendingOderCount == pending && text(main, R.id.txt_order_number) != null);
        // A count of 0 would make the wait above pass before any heartbeat, so it is ruled out
        // here.
        assertTrue(pending > 0);
        // The shop name shown must be the name of one of the server's stores.
        assertTrue(run.server.state.rows("stores").stream().anyMatch(store -> store.get("storeName").getAsString().equals(text(main, R.id.txt_shopName))));
    }

    private static String text(MainNavigationActivity main, int id) {
        TextView view = main.findViewById(id);
        // Returns null instead of throwing when the view is absent, so the condition above can be
        // retried.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnTheLoginScreen() {
        UserLoginActivity login = run.typeLogin("10001", "admin", "nope");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        // After a refused password, no activity is started and no token is kept.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", GlobalVariable.userToken);

        ShadowToast.reset();
        run.typeLogin("10001", "", "shop6688");
        // The empty user is answered on the main thread. Idling the main looper is enough for its
        // toast, so no wait is used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Account", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the login must end on network_httperror and leave the token
        // empty.
        run.server.stop();
        run.typeLogin("10001", "admin", "shop6688");
        AppRun.await(() -> login.getString(R.string.network_httperror).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", GlobalVariable.userToken);
    }

    @Test
    public void aSavedAutoLoginReturnsToTheMainScreenWhenTheSessionIsLost() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTextMerchantId)).setText("10001");
        ((EditText) login.findViewById(R.id.editTextUser)).setText("admin");
        ((EditText) login.findViewById(R.id.editTextPwd)).setText("shop6688");
        ((CheckBox) login.findViewById(R.id.checkBoxRemember)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.checkBoxAutoLogin)).setChecked(true);
        // Remember and auto-login are both checked, so the credentials are saved for the relaunch
        // below.
        login.findViewById(R.id.btnLogin).performClick();
        AppRun.nextStarted(login, MainNavigationActivity.class);

        GlobalVariable.clearValue(); // the process ended; Android brings back the main screen
        // The rebuilt main screen has no session, so it finishes and sends the user to login.
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class, AppRun.nextStarted(main, UserLoginActivity.class)).setup().get();
        assertTrue(main.isFinishing());
        // The saved password is filled back in, and login proceeds to the main screen with no
        // click.
        assertEquals("shop6688", ((EditText) again.findViewById(R.id.editTextPwd)).getText().toString());
        AppRun.nextStarted(again, MainNavigationActivity.class);
        // The automatic login stores a new token.
        assertFalse(GlobalVariable.userToken.isEmpty());
    }
}
