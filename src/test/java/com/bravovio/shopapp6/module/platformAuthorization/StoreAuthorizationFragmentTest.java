/*
 * Drives the platform-authorization screen after logging in through the AppRun rule's server. The
 * open helper taps the navigation entry and returns the store list that the fragment tagged
 * "platformAuthorizationTag" shows, settingOf clicks one row's setting view, and awaitDialog waits
 * for a newer alert dialog. Assertions read both the dialog items and the server state the rule
 * holds, so rows changed mid-test shape the next request.
 */
package com.bravovio.shopapp6.module.platformAuthorization;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.webview.WebViewActivityTest;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores' authorization on each order platform. */
@RunWith(RobolectricTestRunner.class)
public class StoreAuthorizationFragmentTest {

    /**
     * A fresh AppRun serves each test; the second test restarts it by hand with stop then before,
     * so that the changed account is read at the next login.
     */
    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void aStoreIsAuthorisedOnAPlatform() {
        MainNavigationActivity main = run.loginToMain();
        ListView stores = open(main);
        // Row 0 is the store whose server record, id 101, is checked at the end.
        settingOf(stores, 0);
        // Passing null as the previous dialog accepts any dialog.
        AlertDialog dialog = awaitDialog(null);
        assertEquals(3, shadowOf(dialog).getItems().length);
        assertEquals("美团外卖  " + main.getString(R.string.platform_unauthorized), shadowOf(dialog).getItems()[0].toString());

        shadowOf(dialog).clickOnItem(0);
        // Clicking the first item shows the dialog again; passing the old dialog makes the wait
        // skip it until a different one is the latest.
        AlertDialog after = awaitDialog(dialog);
        assertEquals("美团外卖  " + main.getString(R.string.platform_authorized), shadowOf(after).getItems()[0].toString());
        JsonObject store = run.server.state.find("stores", "storeId", 101);
        assertEquals(1, store.getAsJsonObject("platformAuth").get("20").getAsInt());
    }

    @Test
    public void aStoreNoLongerTheAccountsIsRefusedAndNoPermissionOpensNothing() throws Exception {
        MainNavigationActivity main = run.loginToMain();
        ListView stores = open(main);
        // Removing the account's first store id after the list was loaded leaves row 0 naming a
        // store the account no longer holds, which the server refuses.
        run.server.state.rows("accounts").get(0).getAsJsonArray("storeIds").remove(0);
        settingOf(stores, 0);
        AppRun.await(() -> "门店不存在 101".equals(ShadowToast.getTextOfLatestToast()));

        run.stop();
        run.before();
        // Without function code "0024" the navigation entry answers with the no-permission toast
        // and adds no fragment.
        run.server.state.rows("accounts").get(0).getAsJsonArray("functions").remove(new com.google.gson.JsonPrimitive("0024"));
        main = run.loginToMain();
        main.findViewById(R.id.linearLayoutPlatformAuthorization).performClick();
        // Idling the main looper runs the posted work of the click before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("platformAuthorizationTag") == null);
    }

    @Test
    public void aRequestThatFailsOnceTheAppIsLeftShowsNothing() throws Exception {
        ListView stores = open(run.loginToMain());
        // The test passes if leaveWhileOpen returns without throwing around the setting click.
        run.leaveWhileOpen(() -> settingOf(stores, 0));
    }

    private static ListView open(MainNavigationActivity main) {
        main.findViewById(R.id.linearLayoutPlatformAuthorization).performClick();
        return WebViewActivityTest.storeList(main, "platformAuthorizationTag");
    }

    private static void settingOf(ListView stores, int row) {
        // With a null convertView the adapter builds a fresh row for that position, so the click
        // reaches its listener without the ListView being laid out.
        stores.getAdapter().getView(row, null, stores).findViewById(R.id.textViewSetting).performClick();
    }

    private static AlertDialog awaitDialog(AlertDialog previous) {
        // Comparing by identity lets a caller wait past a dialog it already holds.
        AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
