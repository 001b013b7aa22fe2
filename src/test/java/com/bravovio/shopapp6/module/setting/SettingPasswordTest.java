/*
 * Drives the settings and password-change screens under Robolectric against the server reached
 * through the AppRun rule. Each test checks results in the UI, through toasts, finishing
 * activities and dialogs, and in the server's state. openSettings logs in, clicks the settings
 * entry on the main screen and builds SettingActivity from the intent that click started.
 * openPasswordScreen goes on from there to UpdatePasswordActivity. submit fills the three password
 * fields, taps confirm and returns the toast text, so every case reads the screen's answer as one
 * string.
 */
package com.bravovio.shopapp6.module.setting;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.dialog.WeakPwdHintDialog;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.module.user.UpdatePasswordActivity;
import com.bravovio.shopapp6.module.user.UserLoginActivity;
import com.bravovio.shopapp6.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password from the settings screen or the weak-password hint; its version check when the app is current; its log out, also with a lost session. */
@RunWith(RobolectricTestRunner.class)
public class SettingPasswordTest {

    /**
     * Each test reaches the server, and its rows and sessions, through this rule.
     */
    @Rule
    public final AppRun run = new AppRun();

    private SettingActivity openSettings() {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.ll_setting).performClick();
        // Robolectric records the intent of a started activity but does not create the activity.
        // The intent is taken and the screen is built from it by hand, and every screen change in
        // these tests follows this pattern.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, AppRun.nextStarted(main, SettingActivity.class)).setup().get();
        // The ll_pass listener may not be attached yet right after setup, and a click made before
        // it is attached would do nothing.
        AppRun.await(() -> settings.findViewById(R.id.ll_pass).hasOnClickListeners());
        return settings;
    }

    private UpdatePasswordActivity openPasswordScreen() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_pass).performClick();
        Intent intent = AppRun.nextStarted(settings, UpdatePasswordActivity.class);
        return Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
    }

    private static String submit(UpdatePasswordActivity screen, String old, String pass, String confirm) {
        // Clears earlier toasts so the wait below only sees the toast this submit raises. Without
        // it, a toast from a previous submit would end the wait at once and be returned.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_old_pass)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pass)).setText(pass);
        ((EditText) screen.findViewById(R.id.et_new_pass_confirm)).setText(confirm);
        screen.findViewById(R.id.tv_confirm).performClick();
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        UpdatePasswordActivity screen = openPasswordScreen();
        // shop6688 is the account's stored password, as the server check in the next test
        // confirms. Success must show update_pwd_suc.
        assertEquals(screen.getString(R.string.update_pwd_suc), submit(screen, "shop6688", "Better2026", "Better2026"));
        // A successful change closes the password screen.
        assertTrue(screen.isFinishing());

        // The old password must now be refused: a toast appears and no activity is started.
        ShadowToast.reset();
        UserLoginActivity login = run.typeLogin("10001", "admin", "shop6688");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The new password must lead to the main screen.
        AppRun.nextStarted(run.typeLogin("10001", "admin", "Better2026"), MainNavigationActivity.class);
    }

    @Test
    public void emptyMismatchedOrWrongOldPasswordIsRefused() {
        UpdatePasswordActivity screen = openPasswordScreen();
        // An empty old password is refused first, even though the new pair matches.
        assertEquals(screen.getString(R.string.old_pass_hint), submit(screen, "", "a1", "a1"));
        // The two new fields differ only in the last character, which is enough to be refused.
        assertEquals(screen.getString(R.string.not_equal), submit(screen, "shop6688", "Better2026", "Better2027"));
        // A new password equal to the old one is refused.
        assertEquals(screen.getString(R.string.old_equal_new), submit(screen, "shop6688", "shop6688", "shop6688"));
        // The expected text here is a literal, not a string resource.
        assertEquals("原密码错误", submit(screen, "wrong", "Better2026", "Better2026"));
        // None of the four refusals may have changed the stored password.
        assertEquals("shop6688", run.server.state.rows("accounts").get(0).get("password").getAsString());
    }

    @Test
    public void theVersionCheckSaysTheAppIsCurrentAndLogOutEndsTheSession() {
        SettingActivity settings = openSettings();
        // The token is read before logout so the server's session map can be checked for it
        // afterwards.
        String token = GlobalVariable.userToken;
        settings.findViewById(R.id.ll_version).performClick();
        // With the app already current, the version check answers with the new_version toast.
        AppRun.await(() -> settings.getString(R.string.new_version).equals(ShadowToast.getTextOfLatestToast()));

        settings.findViewById(R.id.tv_logout).performClick();
        AppRun.nextStarted(settings, UserLoginActivity.class);
        assertTrue(settings.isFinishing());
        // The default "x" tells a stored empty token apart from a missing key. Logout must leave
        // "" under "token".
        assertEquals("", SPUtil.getString("token", "x"));
        // Logout must also end the session on the server.
        assertFalse(run.server.state.sessions.containsKey(token));
    }

    @Test
    public void logOutWithASessionLostOnTheServerStillReturnsToLogin() {
        SettingActivity settings = openSettings();
        // Clearing every server session makes logout meet a token error. The app must still show
        // token_error, clear the saved token and return to login.
        run.server.state.sessions.clear();
        settings.findViewById(R.id.tv_logout).performClick();
        AppRun.nextStarted(settings, UserLoginActivity.class);
        assertEquals(settings.getString(R.string.token_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtil.getString("token", "x"));
    }

    @Test
    public void aWeakPasswordIsHintedOnTheMainScreenAndLeadsToItsChange() {
        // Setting the stored password to 123456 makes this a weak-password login, which the main
        // screen answers with WeakPwdHintDialog.
        run.server.state.rows("accounts").get(0).addProperty("password", "123456");
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class,
                AppRun.nextStarted(run.typeLogin("10001", "admin", "123456"), MainNavigationActivity.class)).setup().get();
        // The dialog is searched for among all shown dialogs, so the test does not depend on it
        // being the latest one.
        Dialog hint = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof WeakPwdHintDialog).findFirst().get();
        assertTrue(hint.isShowing());
        // btnChange must close the hint and start the password screen from the main screen.
        hint.findViewById(R.id.btnChange).performClick();
        assertFalse(hint.isShowing());
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class, AppRun.nextStarted(main, UpdatePasswordActivity.class)).setup().get();
        // The weak password 123456 is the old password for the change.
        assertEquals(screen.getString(R.string.update_pwd_suc), submit(screen, "123456", "Better2026", "Better2026"));
    }
}
