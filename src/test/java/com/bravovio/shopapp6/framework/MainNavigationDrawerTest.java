package com.bravovio.shopapp6.framework;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.module.cancelRefund.CancelRefundAuditSearch;
import com.bravovio.shopapp6.module.orderQuery.MoreSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer opens each module the account's permissions allow; the title bar's search acts per module. */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationDrawerTest {

    @Rule
    public final AppRun run = new AppRun();

    private static boolean shows(MainNavigationActivity main, String tag) {
        // Idles the main looper first so that pending fragment transactions have run. A fragment
        // that is added but hidden counts as not shown.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void everyDrawerItemOpensItsModuleAndSearchFitsTheModule() {
        MainNavigationActivity main = run.loginToMain();
        assertTrue(shows(main, "orderSystem"));
        main.findViewById(R.id.tv_search).performClick();
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());

        // items and tags pair by index, so both arrays must change together. The last item returns
        // to the order system, the module shown first, so its tag is checked twice.
        int[] items = {R.id.llOrderQuery, R.id.llBusySetting, R.id.llInventory, R.id.llMenuManage, R.id.rlCancelRefund, R.id.rlMessage,
                R.id.llHorseManage, R.id.llMerchandise, R.id.llItemListManage, R.id.linearLayoutPlatformAuthorization,
                R.id.rlMessageNotify, R.id.llOrderInStore, R.id.rlOrderSystem};
        String[] tags = {"orderQuery", "business_management", "multiBrand", "menu_manage_Tag", "cancel_refund_audit", "tvmessage_Tag",
                "horse_manage_Tag", "ITEM_MANAGE_TAG", "itemListManage_Tag", "platformAuthorizationTag", "messageNotifyTag",
                "orderInStoreTag", "orderSystem"};
        for (int k = 0; k < items.length; k++) {
            main.findViewById(items[k]).performClick();
            assertTrue(tags[k], shows(main, tags[k]));
            // Only these two modules are checked for a search screen. nextStarted fails the test
            // if that activity is not started within thirty seconds.
            if (items[k] == R.id.llOrderQuery) {
                main.findViewById(R.id.tv_search).performClick();
                AppRun.nextStarted(main, MoreSearchActivity.class);
            } else if (items[k] == R.id.rlCancelRefund) {
                main.findViewById(R.id.tv_search).performClick();
                AppRun.nextStarted(main, CancelRefundAuditSearch.class);
            }
        }
    }

    @Test
    public void anAccountWithoutTheOrderSystemGetsTheEmptyPageAndOnlyItsModules() {
        // Logs in as the query account and starts the main screen with the intent the login screen
        // sent, as loginToMain does for admin.
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class,
                AppRun.nextStarted(run.typeLogin("10001", "query", "query6688"), MainNavigationActivity.class)).setup().get();
        assertTrue(shows(main, "empty_Tag"));
        assertEquals(View.GONE, main.findViewById(R.id.rlOrderSystem).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llInventory).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llOrderQuery).getVisibility());

        // performClick still runs the listener of a GONE view, so the tap must be refused with a
        // toast and leave the empty page in place.
        main.findViewById(R.id.llInventory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(main, "empty_Tag"));
        main.findViewById(R.id.llOrderQuery).performClick();
        assertTrue(shows(main, "orderQuery"));
    }
}
