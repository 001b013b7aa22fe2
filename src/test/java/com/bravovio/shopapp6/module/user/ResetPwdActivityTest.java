/*
 * Walks the forgotten-password flow from the login screen through ResetPwdActivity against the
 * AppRun server. For the SMS path, the flow goes on through AffirmPwdActivity. openReset opens the
 * reset screen, picks a tab and fills merchant and user, plus the e-mail on tab 0 or the mobile on
 * tab 1. sent reads the server's "sent" rows, so a test can take the code the server sent or check
 * a mail's recipient. toastAfter clears toasts, runs an action and returns the toast that action
 * raised.
 */
package com.bravovio.shopapp6.module.user;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.dialog.SendEmailSuccessDialog;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A forgotten password, reset with an SMS code or by e-mail, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ResetPwdActivityTest {

    @Rule
    public final AppRun run = new AppRun();

    private ResetPwdActivity openReset(int tab, String mobileOrEmail) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.textViewForgetPwd).performClick();
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class, AppRun.nextStarted(login, ResetPwdActivity.class)).setup().get();
        TabLayout tabs = reset.findViewById(R.id.tabLayout);
        // Tab index 0 is the e-mail path and 1 the mobile path. The field filled two lines below
        // follows the same index.
        tabs.getTabAt(tab).select();
        ((EditText) reset.findViewById(R.id.editTextKey)).setText("10001");
        ((EditText) reset.findViewById(R.id.editTextUser)).setText("admin");
        ((EditText) reset.findViewById(tab == 0 ? R.id.editTextEmail : R.id.editTextMobile)).setText(mobileOrEmail);
        return reset;
    }

    private List<JsonObject> sent() {
        return run.server.state.rows("sent");
    }

    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCodeSentBySmsSetsTheNewPassword() {
        ResetPwdActivity reset = openReset(1, "13800000001");
        reset.findViewById(R.id.btnGetCode).performClick();
        // Waits until the server has recorded the SMS. Its text is then typed in as the code.
        AppRun.await(() -> !sent().isEmpty());
        ((EditText) reset.findViewById(R.id.editTextCode)).setText(sent().get(0).get("text").getAsString());
        reset.findViewById(R.id.btnOk).performClick();
        // A correct code leads on to AffirmPwdActivity, which takes the new password twice.
        Intent next = AppRun.nextStarted(reset, AffirmPwdActivity.class);

        ActivityController<AffirmPwdActivity> affirm = Robolectric.buildActivity(AffirmPwdActivity.class, next).setup();
        ((EditText) affirm.get().findViewById(R.id.editTextPwd)).setText("Reset2026");
        ((EditText) affirm.get().findViewById(R.id.editTextReconfirm)).setText("Reset2026");
        affirm.get().findViewById(R.id.btnOk).performClick();
        // Waits for the affirm screen to finish after saving, then checks that it set RESULT_OK.
        AppRun.await(() -> affirm.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(affirm.get()).getResultCode());
        // Robolectric does not pass the result back on its own, so it is delivered to the reset
        // screen by hand. RESULT_OK must close the reset screen.
        shadowOf(reset).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(reset.isFinishing());

        // The reset password must now log in to the main screen.
        AppRun.nextStarted(run.typeLogin("10001", "admin", "Reset2026"), MainNavigationActivity.class);
    }

    @Test
    public void aWrongCodeOrEmailOrAnEmptyFieldIsRefused() {
        ResetPwdActivity reset = openReset(1, "13800000001");
        // An empty code field is refused with the toast "Code".
        assertEquals("Code", toastAfter(() -> reset.findViewById(R.id.btnOk).performClick()));
        ((EditText) reset.findViewById(R.id.editTextCode)).setText("000000x");
        // A code that was never sent is refused, and no next screen is started.
        assertEquals("验证码错误", toastAfter(() -> reset.findViewById(R.id.btnOk).performClick()));
        assertNull(shadowOf(reset).getNextStartedActivity());

        ResetPwdActivity byMail = openReset(0, "someone@else.example");
        // On the e-mail tab the address must belong to the account, so a different one is refused.
        assertEquals("邮箱与账号不匹配", toastAfter(() -> byMail.findViewById(R.id.btnOk).performClick()));
        ((EditText) byMail.findViewById(R.id.editTextEmail)).setText("admin@merchant.example");
        byMail.findViewById(R.id.btnOk).performClick();
        // With the account's own address, SendEmailSuccessDialog appears and the mail is addressed
        // to it.
        AppRun.await(() -> ShadowDialog.getLatestDialog() instanceof SendEmailSuccessDialog);
        assertEquals("admin@merchant.example", sent().get(0).get("to").getAsString());
    }
}
