package com.bravovio.shopapp6.module.setting;

import android.content.Intent;
import android.widget.EditText;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.user.UpdatePasswordActivity;
import com.bravovio.shopapp6.module.user.UserLoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: changing the password from the settings screen; J5: its version check when the app is current. */
@RunWith(RobolectricTestRunner.class)
public class SettingPasswordTest {

    @Rule
    public final AppRun run = new AppRun();

    private SettingActivity openSettings() {
        MainNavigationActivity main = run.loginToMain();
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, AppRun.nextStarted(main, SettingActivity.class)).setup().get();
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
        assertEquals(screen.getString(R.string.update_pwd_suc), submit(screen, "shop6688", "Better2026", "Better2026"));
        assertTrue(screen.isFinishing());

        ShadowToast.reset();
        UserLoginActivity login = run.typeLogin("10001", "admin", "shop6688");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        AppRun.nextStarted(run.typeLogin("10001", "admin", "Better2026"), MainNavigationActivity.class);
    }

    @Test
    public void emptyMismatchedOrWrongOldPasswordIsRefused() {
        UpdatePasswordActivity screen = openPasswordScreen();
        assertEquals(screen.getString(R.string.old_pass_hint), submit(screen, "", "a1", "a1"));
        assertEquals(screen.getString(R.string.not_equal), submit(screen, "shop6688", "Better2026", "Better2027"));
        assertEquals(screen.getString(R.string.old_equal_new), submit(screen, "shop6688", "shop6688", "shop6688"));
        assertEquals("原密码错误", submit(screen, "wrong", "Better2026", "Better2026"));
        assertEquals("shop6688", run.server.state.rows("accounts").get(0).get("password").getAsString());
    }

    @Test
    public void theVersionCheckSaysTheAppIsCurrent() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_version).performClick();
        AppRun.await(() -> settings.getString(R.string.new_version).equals(ShadowToast.getTextOfLatestToast()));
    }
}
