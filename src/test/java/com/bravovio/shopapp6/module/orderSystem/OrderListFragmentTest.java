/*
 * Order-list tests for a store account whose main screen holds an OrderListFragment under the tag
 * "orderSystem". That list is read from run.server.state, filtered through OrderListSearchActivity
 * and read again after 15 seconds. A filter's rules on start and end dates are checked on their
 * own, and the ended tab of an ordinary account is opened as well. The list helpers shown, tab and
 * shownPosition come from OrderSystemTest, which in turn reuses the static opens.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.bravovio.shopapp6.AppRun.app;
import static com.bravovio.shopapp6.module.orderSystem.OrderSystemTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An account that takes no orders (accountType 2) sees the orders in progress, read again every 15 s, and filters them. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    @Rule
    public final AppRun run = new AppRun();

    @Test
    public void theStoreAccountsOrderListFollowsTheStandInAndItsFilter() {
        // typeLogin signs the store account in, and the MainNavigationActivity intent it starts is
        // replayed to build the main screen.
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class,
                AppRun.nextStarted(run.typeLogin("10001", "store", "store6688"), MainNavigationActivity.class)).setup().get();
        // For this account the fragment under "orderSystem" is an OrderListFragment, which the
        // cast relies on.
        OrderListFragment orders = (OrderListFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem");
        View list = orders.getView().findViewById(R.id.lv_pullRefresh);
        // The two orders in progress may come in either order, hence the comparison as sets.
        AppRun.await(() -> shown(list).size() == 2);
        assertEquals(Set.of(1002L, 1003L), new HashSet<>(shown(list)));
        // For this account the title bar's search text reads the search_sort string.
        assertEquals(main.getString(R.string.search_sort), ((TextView) main.findViewById(R.id.tv_search)).getText().toString());

        OrderListSearchActivity search = filter(main);
        ((EditText) search.findViewById(R.id.edit_ordernumber)).setText("202401010003");
        search.findViewById(R.id.btn_ok).performClick();
        assertTrue(search.isFinishing());
        // Closing the filter screen does not resume main here, and the narrowed list only shows
        // once main is paused and resumed.
        resume(main);
        AppRun.await(() -> shown(list).equals(List.of(1003L)));
        opens(main, list, 1003L, "202401010003");

        // 15 s on, the list is read again: the order finished meanwhile has left it
        run.server.state.find("orders", "orderId", 1003).addProperty("status", 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        AppRun.await(() -> shown(list).isEmpty());

        // the filter shows what it holds; reset clears it
        search = filter(main);
        // The reopened filter still holds the order number entered earlier.
        assertEquals("202401010003", ((EditText) search.findViewById(R.id.edit_ordernumber)).getText().toString());
        search.findViewById(R.id.btn_reset).performClick();
        // After reset and OK only 1002 returns, because 1003 now has status 100.
        search.findViewById(R.id.btn_ok).performClick();
        resume(main);
        AppRun.await(() -> shown(list).equals(List.of(1002L)));
    }

    @Test
    public void aFilterStartingWithoutAnEndOrAfterItIsRefused() {
        // Started with no intent, the filter screen is tested without the main screen.
        OrderListSearchActivity search = Robolectric.setupActivity(OrderListSearchActivity.class);
        search.findViewById(R.id.linearLayoutOrderTimeFrom).performClick();
        Dialog from = ShadowDialog.getLatestDialog();
        ((WheelView) from.findViewById(R.id.wheel_yeah)).setCurrentItem(2);
        from.findViewById(R.id.tv_ok).performClick();
        search.findViewById(R.id.btn_ok).performClick();
        assertEquals(app().getString(R.string.select_end_time), ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.linearLayoutOrderTimeTo).performClick();
        // The end keeps the dialog's default, which the start chosen above lies after, so OK is
        // refused with search_data_tip.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        search.findViewById(R.id.btn_ok).performClick();
        assertEquals(app().getString(R.string.search_data_tip), ShadowToast.getTextOfLatestToast());
        // A refused filter leaves the screen open.
        assertFalse(search.isFinishing());
    }

    @Test
    public void aRowOfTheEndedTabOpensItsOrder() {
        // Setting updateTime to the server's now counts order 1005 as ended today, which puts it
        // in the ended tab.
        run.server.state.find("orders", "orderId", 1005).addProperty("updateTime", run.server.state.now());
        MainNavigationActivity main = run.loginToMain();
        View list = OrderSystemTest.tab(main, 2);
        AppRun.await(() -> shown(list).equals(List.of(1005L)));
        opens(main, list, 1005L, "202401010005");
    }

    /** Taps the order's row; the detail it starts shows the order. */
    static void opens(MainNavigationActivity main, View list, long orderId, String orderNo) {
        ((PullToRefreshListView) list).getRefreshableView().performItemClick(null, OrderSystemTest.shownPosition(list, orderId), 0);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                AppRun.nextStarted(main, OrderDetailActivity.class)).setup().get();
        // topView is a private field read by reflection; the wait lasts until it is set and its
        // tv_order text shows the order number.
        AppRun.await(() -> ReflectionHelpers.getField(detail, "topView") != null && orderNo.equals(
                ((TextView) ((View) ReflectionHelpers.getField(detail, "topView")).findViewById(R.id.tv_order)).getText().toString()));
    }

    /** Taps the main screen's search text; opens the filter screen it starts. */
    private static OrderListSearchActivity filter(MainNavigationActivity main) {
        // The search text starts the filter screen, and its intent is replayed so the screen runs
        // its lifecycle.
        main.findViewById(R.id.tv_search).performClick();
        Intent intent = AppRun.nextStarted(main, OrderListSearchActivity.class);
        return Robolectric.buildActivity(OrderListSearchActivity.class, intent).setup().get();
    }

    /** The main screen back in front once the filter screen has closed. */
    private static void resume(MainNavigationActivity main) {
        // A pause followed by a resume drives main's resume path, which the tests above rely on to
        // reload the list with the filter.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
    }
}
