/*
 * Tests for the order query screen. start seeds two platform orders, logs in and opens the query
 * fragment tagged "orderQuery". The helpers look fragments up by tag and count only visible ones
 * as shown, so a test can tell whether a search moved from the filters to the results fragment
 * "orderQueryList" or stayed put. The tests check the totals of today's orders and narrow the list
 * by a third-party number set in MoreSearchActivity. They also check the cloud order list of an
 * order moved from another store, and searches that a rule refuses with a toast.
 */
package com.bravovio.shopapp6.module.orderQuery;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order query, its statistics, the more-search screen and the cloud orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderQueryFragmentTest {

    @Rule
    public final AppRun run = new AppRun();
    private MainNavigationActivity main;
    /**
     * The two seeded orders, kept so the tests can compare their orderId with the one passed to
     * the detail screen.
     */
    private JsonObject offline, moved;

    @Before
    public void start() throws Exception {
        // Today's orders, handed in as the platforms do: 28+6 paid offline at store 101, 18+1 online at 102.
        offline = order("{storeId:101, payType:1, orderType:1, fromType:20, extOrderId:'MT-778', mealFee:6,"
                + " orderProducts:[{pid:3001, name:'牛肉面', num:1, price:28}]}");
        // This order carries oldStoreId 101, and the cloud test expects it as the order that list
        // opens.
        moved = order("{storeId:102, payType:2, orderType:2, fromType:21, mealFee:1, oldStoreId:101,"
                + " orderProducts:[{pid:3002, name:'酸辣粉', num:1, price:18}]}");
        main = run.loginToMain();
        main.findViewById(R.id.llOrderQuery).performClick();
        // Every click and text helper dereferences shown(tag) without a null check, so the filters
        // must be visible before any test runs.
        AppRun.await(() -> shown("orderQuery") != null);
    }

    private JsonObject order(String json) {
        // addPlatformOrder returns the stored order object, which is where the tests read orderId
        // from.
        return run.server.state.addPlatformOrder(JsonParser.parseString(json).getAsJsonObject());
    }

    private Fragment shown(String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is found by tag but hidden counts as not shown and yields null.
        return f != null && f.isVisible() ? f : null;
    }

    private void click(String tag, int id) {
        shown(tag).getView().findViewById(id).performClick();
    }

    private TextView text(String tag, int id) {
        return shown(tag).getView().findViewById(id);
    }

    @Test
    public void todaysOrdersWithTheirTotalsThenOneByItsThirdPartyNumberOpensItsDetail() {
        click("orderQuery", R.id.btn_search);
        // The search replaces the filters with the results fragment, whose order count must read
        // "2".
        AppRun.await(() -> shown("orderQueryList") != null && "2".equals(text("orderQueryList", R.id.text_ordernumber).getText().toString()));
        ListView list = ((PullToRefreshListView) shown("orderQueryList").getView().findViewById(R.id.lv_pullRefresh)).getRefreshableView();
        // Two orders give 4 adapter entries, and the narrowed search below gives 3 for one, so
        // each result list holds two entries besides its orders.
        AppRun.await(() -> list.getAdapter().getCount() == 4);
        // The totals follow from the seeded fees: 28+6 = 34 offline, 18+1 = 19 online, and 34+19 =
        // 53 overall.
        assertTrue(text("orderQueryList", R.id.text_ordertotal).getText().toString().endsWith("53.0"));
        assertTrue(text("orderQueryList", R.id.text_order_offline_total).getText().toString().endsWith("34.0"));
        assertTrue(text("orderQueryList", R.id.text_order_online_total).getText().toString().endsWith("19.0"));

        // The title bar's search opens the more-search screen; its third-party number narrows the query.
        click("orderQueryList", R.id.ll_back);
        // The results fragment's back returns to the filters first, and then the title bar's
        // search opens the more-search screen.
        main.findViewById(R.id.tv_search).performClick();
        MoreSearchActivity more = Robolectric.buildActivity(MoreSearchActivity.class,
                AppRun.nextStarted(main, MoreSearchActivity.class)).setup().get();
        ((EditText) more.findViewById(R.id.editThirdOrderNumber)).setText("MT-778");
        more.findViewById(R.id.btnConform).performClick();
        // Confirming finishes the more-search screen, and the third-party number it took is used
        // by the next search from the filters.
        assertTrue(more.isFinishing());
        click("orderQuery", R.id.btn_search);
        AppRun.await(() -> shown("orderQueryList") != null && "1".equals(text("orderQueryList", R.id.text_ordernumber).getText().toString()));
        AppRun.await(() -> list.getAdapter().getCount() == 3);
        // Position 1 is the first order row, and its detail must carry the offline order's id.
        list.performItemClick(null, 1, 0);
        Intent detail = AppRun.nextStarted(main, OrderDetailActivity.class);
        assertEquals(State.l(offline, "orderId"), detail.getLongExtra("orderId", 0));
    }

    @Test
    public void cloudOrdersAreTheOnesMovedFromAnotherStoreAndOpenTheirDetail() {
        // With the cloud order toggle on, the search starts CloudOrderListActivity instead of
        // showing the results fragment.
        click("orderQuery", R.id.btn_cloud_order);
        click("orderQuery", R.id.btn_search);
        CloudOrderListActivity cloud = Robolectric.buildActivity(CloudOrderListActivity.class,
                AppRun.nextStarted(main, CloudOrderListActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) cloud.findViewById(R.id.listViewCloudOrder)).getRefreshableView();
        AppRun.await(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 0);
        Intent detail = AppRun.nextStarted(cloud, OrderDetailActivity.class);
        assertEquals(State.l(moved, "orderId"), detail.getLongExtra("orderId", 0));
        // The extra's name is read exactly as the detail screen uses it, and it must be true for a
        // detail opened from the cloud list.
        assertTrue(detail.getBooleanExtra("IS_FROM_COULD_ORDER_PAGE", false));
    }

    @Test
    public void aSearchTheRulesForbidStaysOnTheFilters() {
        // An address needs one store.
        ((EditText) shown("orderQuery").getView().findViewById(R.id.edit_address)).setText("人民路");
        // An address without a single store is refused with the address_search_restrict toast.
        click("orderQuery", R.id.btn_search);
        assertEquals(main.getString(R.string.address_search_restrict), ShadowToast.getTextOfLatestToast());
        // Reset clears the filters, so each rule below is tested on its own.
        click("orderQuery", R.id.btn_reset);

        // A third-party number needs one outside channel.
        main.findViewById(R.id.tv_search).performClick();
        MoreSearchActivity more = Robolectric.buildActivity(MoreSearchActivity.class,
                AppRun.nextStarted(main, MoreSearchActivity.class)).setup().get();
        ((EditText) more.findViewById(R.id.editThirdOrderSn)).setText("3308");
        more.findViewById(R.id.btnConform).performClick();
        click("orderQuery", R.id.btn_search);
        assertEquals(main.getString(R.string.please_select_third_channel), ShadowToast.getTextOfLatestToast());
        click("orderQuery", R.id.btn_reset);

        // A start date needs an end date.
        click("orderQuery", R.id.ll_ordertime_from);
        // Confirming the date dialog sets only a start date.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        click("orderQuery", R.id.btn_search);
        assertEquals(main.getString(R.string.please_select_end_date), ShadowToast.getTextOfLatestToast());
        // None of the three refused searches opened the results fragment.
        assertEquals(null, shown("orderQueryList"));
    }
}
