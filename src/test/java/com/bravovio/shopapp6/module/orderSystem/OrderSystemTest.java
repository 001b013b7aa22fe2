/*
 * Robolectric tests for the order page's tabs: the in-progress and ended lists with their filter
 * screens, scanning codes, and the pending queue that SocketService fills. Pending orders are
 * accepted with or without a printer, rejected, and sent to delivery companies chosen in
 * SelectHorseCorpActivity. A large order or one to weigh raises a dialog first, and an order whose
 * countdown runs out is rejected. Orders are added to run.server.state by newOrder, and results
 * are read back by status() and by the live queue list taken from the pending fragment by
 * reflection. Screens started by the app are replayed through Robolectric.buildActivity, and their
 * results are handed back to main with receiveResult. Several helpers are static so
 * OrderListFragmentTest can reuse them.
 */
package com.bravovio.shopapp6.module.orderSystem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderListBean;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.king.zxing.CaptureActivity;
import com.bravovio.shopapp6.service.SocketService;
import com.bravovio.shopapp6.broadcast.OrderStatusChangeListener;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.bean.StoreCorp;
import com.bravovio.shopapp6.dialog.ArrearageDialog;
import com.bravovio.shopapp6.dialog.InsufficientFundsDialog;
import com.bravovio.shopapp6.dialog.LargeOrderDialog;
import com.bravovio.shopapp6.dialog.WeightDialog;
import com.bravovio.shopapp6.module.orderdetail.RiderGrabActivity;
import com.bravovio.shopapp6.module.orderdetail.SelectHorseCorpActivity;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.PopupMenu;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import backend.State;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bravovio.shopapp6.AppRun.app;
import static org.robolectric.Shadows.shadowOf;

/** The order page's tabs, their filter screens, accepting, rejecting and scanning orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderSystemTest {

    @Rule
    public final AppRun run = new AppRun();

    /** The order ids a list shows. */
    static List<Long> shown(View list) {
        // Entries that are not OrderListBean are skipped, so the ids come back in shown order
        // without the list's other rows.
        ListAdapter adapter = ((PullToRefreshListView) list).getAdapter();
        List<Long> ids = new ArrayList<>();
        for (int k = 0; k < adapter.getCount(); k++) {
            if (adapter.getItem(k) instanceof OrderListBean) {
                ids.add(((OrderListBean) adapter.getItem(k)).getOrderId());
            }
        }
        return ids;
    }

    /** Opens a tab of the order page; returns its list. */
    static View tab(MainNavigationActivity main, int position) {
        OrderSystemFragment orders = (OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem");
        // Index 0 holds null, so only positions 1 and 2 may be passed; they map to the tabs
        // tv_name2 and tv_name3.
        View[] tabs = {null, orders.getView().findViewById(R.id.tv_name2), orders.getView().findViewById(R.id.tv_name3)};
        tabs[position].performClick();
        // Idling the main looper lets the tab switch finish before the pager's children are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The list is taken from the pager child at the same index as the tab.
        return ((android.support.v4.view.ViewPager) orders.getView().findViewById(R.id.viewPager)).getChildAt(position)
                .findViewById(R.id.lv_pullRefresh);
    }

    @Test
    public void processingTabListsOrdersInProgressAndItsFilterNarrowsThem() {
        MainNavigationActivity main = run.loginToMain();
        View list = tab(main, 1);
        // The in-progress tab must show 1002 and 1003 in either order.
        AppRun.await(() -> shown(list).size() == 2);
        assertEquals(Set.of(1002L, 1003L), new HashSet<>(shown(list)));

        // The more menu's searchDetail entry starts the filter for the tab being shown.
        OrdersProcessingSearchActivity search = Robolectric.buildActivity(OrdersProcessingSearchActivity.class,
                more(main, R.id.searchDetail, OrdersProcessingSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.edit_ordernumber)).setText("202401010003");
        search.findViewById(R.id.btn_ok).performClick();
        AppRun.await(search::isFinishing);
        // Main is paused and resumed so its resume path reapplies the filter.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.await(() -> shown(list).equals(List.of(1003L)));

        // a row opens the order's detail; a status change there (done on the stand-in) refreshes the list
        ListView rows = ((PullToRefreshListView) list).getRefreshableView();
        // The row is found by order id, since its position depends on the other entries in the
        // list.
        rows.performItemClick(null, shownPosition(list, 1003L), 0);
        Intent detail = AppRun.nextStarted(main, OrderDetailActivity.class);
        assertEquals(1003L, detail.getLongExtra("orderId", 0));
        // The order leaves progress in the server data first, so the reload triggered by the
        // result no longer finds it.
        run.server.state.find("orders", "orderId", 1003).addProperty("status", 100);
        Bundle result = new Bundle();
        result.putInt("popType", 5);
        // A RESULT_OK result with popType 5 is handed back for the detail intent, and it makes
        // main read the list again until it is empty.
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtras(result));
        AppRun.await(() -> shown(list).isEmpty());
    }

    @Test
    public void endedTabListsOrdersEndedTodayAndItsFilterNarrowsThem() {
        // Both orders get today's updateTime so the ended tab lists them.
        for (long id : new long[]{1004, 1005}) {
            run.server.state.find("orders", "orderId", id).addProperty("updateTime", run.server.state.now());
        }
        MainNavigationActivity main = run.loginToMain();
        View list = tab(main, 2);
        AppRun.await(() -> shown(list).size() == 2);

        OrdersEndSearchActivity search = Robolectric.buildActivity(OrdersEndSearchActivity.class,
                more(main, R.id.searchDetail, OrdersEndSearchActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.edit_ordernumber)).setText("202401010005");
        search.findViewById(R.id.btn_ok).performClick();
        assertTrue(search.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.await(() -> shown(list).equals(List.of(1005L)));
    }

    @Test
    public void anAddressSearchWithoutItsTimeRangeIsRefused() {
        // An address with no time range is refused with search_address_tip, and the screen stays
        // open.
        OrdersProcessingSearchActivity processing = Robolectric.setupActivity(OrdersProcessingSearchActivity.class);
        ((EditText) processing.findViewById(R.id.editTextConsigneeAddress)).setText("人民路");
        processing.findViewById(R.id.btn_ok).performClick();
        assertEquals(app().getString(R.string.search_address_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(processing.isFinishing());

        // The ended filter applies the same rule with its own message, search_address_tip_end.
        OrdersEndSearchActivity ended = Robolectric.setupActivity(OrdersEndSearchActivity.class);
        ((EditText) ended.findViewById(R.id.editTextConsigneeAddress)).setText("人民路");
        ended.findViewById(R.id.btn_ok).performClick();
        assertEquals(app().getString(R.string.search_address_tip_end), ShadowToast.getTextOfLatestToast());
        assertFalse(ended.isFinishing());
    }

    @Test
    public void aScannedCodeOpensItsOrderOrMovesItOn() {
        MainNavigationActivity main = run.loginToMain();
        // The scanToSearchOrder entry starts CaptureActivity, and a scanned order number opens
        // that order's detail.
        Intent scan = more(main, R.id.scanToSearchOrder, CaptureActivity.class);
        scanned(main, scan, "202401010002");
        Intent detail = AppRun.nextStarted(main, OrderDetailActivity.class);
        assertEquals("202401010002", detail.getStringExtra("orderNo"));

        // scanning to change the status shows its tips first; ticked, they are not shown again
        main.findViewById(R.id.tv_search).performClick();
        // The listener of the latest popup menu is invoked with the scanToChangeOrderStatus item,
        // and the first time this shows a tips dialog.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.scanToChangeOrderStatus));
        Dialog tips = ShadowDialog.getLatestDialog();
        ((CheckBox) tips.findViewById(R.id.checkBoxNoMoreTips)).setChecked(true);
        tips.findViewById(R.id.textViewOk).performClick();
        scanned(main, AppRun.nextStarted(main, CaptureActivity.class), "202401010002");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        // The scan moves order 1002 to status 12, and the toast names that status.
        assertEquals(12, run.server.state.find("orders", "orderId", 1002).get("status").getAsInt());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(State.statusName(12)));

        // a code the stand-in doesn't know is refused with its message
        ShadowToast.reset();
        scanned(main, more(main, R.id.scanToChangeOrderStatus, CaptureActivity.class), "999");
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Types the code into the scan screen started with the intent, and hands its result back. */
    static void scanned(MainNavigationActivity main, Intent scan, String code) {
        // onResult receives the code as if it had been scanned, and the capture screen's result
        // code and intent are then handed to main for the scan intent.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        capture.onResult(code);
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** What the ticket printer pendingQueue connects has received. */
    private StringBuffer printed;

    /** Runs the heartbeat service the order page starts, with a ticket printer connected; returns the pending queue once it holds size orders. */
    private List<?> pendingQueue(MainNavigationActivity main, int size) throws Exception {
        // wifiPrinter connects a ticket printer, and printed collects what it receives.
        printed = run.wifiPrinter();
        // once the order settings loaded at login have turned auto-accept off
        AppRun.await(() -> !SPUtil.getBoolean("isAutoOrder", true));
        // The service must start only after auto-accept is off, or the orders could be taken
        // before the queue is read.
        run.startService(SocketService.class);
        OrderSystemFragment orders = (OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem");
        // The field is read once by reflection as a list reference, so later size checks see the
        // queue change.
        List<?> queue = ReflectionHelpers.getField(orders.orderChildFragment, "mOrderDetailsBeans");
        awaitLater(() -> queue.size() == size);
        return queue;
    }

    @Test
    public void aPendingOrderIsAcceptedOrRejected() throws Exception {
        // Besides the new order for store 102, the seeded order 1001 is still pending, so the
        // queue waits for 2.
        long next = newOrder("{storeId:102, fromType:21, orderType:1, orderProducts:[{pid:3002, num:1, price:18.0}]}");
        MainNavigationActivity main = run.loginToMain();
        List<?> queue = pendingQueue(main, 2);
        OrdersPendingChild pending = ((OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem")).orderChildFragment;
        // Accept takes the head of the queue, 1001, which reaches status 10 and leaves one order.
        pending.getView().findViewById(R.id.btn_Determine).performClick();
        awaitLater(() -> queue.size() == 1);
        assertEquals(10, status(1001));

        // without a printer connected the next is not taken
        com.bravovio.shopapp6.utils.WifiPrinterUtil.WifiPrinterSocket.disconnect();
        ShadowToast.reset();
        pending.getView().findViewById(R.id.btn_Determine).performClick();
        AppRun.awaitEach(() -> app().getString(R.string.left_printter_connect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, status(next));

        pending.getView().findViewById(R.id.btn_Cancel).performClick();
        // The cancel reasons popup is a private field read by reflection, and its busy reason
        // rejects the order with status -1.
        PopupWindow reasons = ReflectionHelpers.getField(pending, "mCancelPopupWindow");
        reasons.getContentView().findViewById(R.id.btn_order_busy).performClick();
        awaitLater(queue::isEmpty);
        assertEquals(-1, status(next));
    }

    @Test
    public void aSelfDeliveredOrderCallsTheChosenCompanyAndPrintsUnlessTheStoreCantPayOrOwes() throws Exception {
        // 1001 is set to 10 so that it is no longer pending, and the queue holds only the new
        // order.
        run.server.state.find("orders", "orderId", 1001).addProperty("status", 10);
        // The ticket's count comes from these three items at 28 each.
        String selfDelivered = "{storeId:101, fromType:20, orderType:1, driverSendType:2, payType:1, orderProducts:[{pid:3001, name:'自配面', num:3, price:28.0}]}";
        long called = newOrder(selfDelivered);
        MainNavigationActivity main = run.loginToMain();
        List<?> queue = pendingQueue(main, 1);
        Object card = ReflectionHelpers.getField(((OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem")).orderChildFragment, "mOrdersPendingViewPager");
        // The card's payment text is set once the order has been bound, so the test waits for the
        // field.
        AppRun.await(() -> ReflectionHelpers.getField(card, "txt_payment") != null); // the pending card shows its pay type
        assertEquals("现金支付", ((TextView) ReflectionHelpers.getField(card, "txt_payment")).getText().toString());
        // the store has its own riders: they are offered first
        StoreCorp own = acceptWith(main, "闪送").get(0);
        assertEquals(100, own.getId());
        assertEquals(app().getString(R.string.store_horse_name), own.getName());
        // The ticket must carry the product name, and the server must mark the order printAcked.
        awaitLater(() -> printed.indexOf("自配面") >= 0 && State.b(run.server.state.find("orders", "orderId", called), "printAcked"));
        // the ticket names each field, counts the three items and says how the order is paid
        awaitLater(() -> printed.indexOf("支付方式:现金支付-Not paid") >= 0);
        assertTrue(printed.toString(), printed.indexOf("下单时间:") >= 0 && printed.indexOf("3 items") >= 0);
        assertEquals(10, status(called));
        assertEquals(1, run.server.state.find("orders", "orderId", called).getAsJsonArray("autoCallRecord").get(0).getAsJsonObject().get("id").getAsInt());

        // the order is taken all the same when the store's balance can't pay the call, or it owes
        run.server.state.find("stores", "storeId", 101).addProperty("balance", 5.0);
        long unpaid = newOrder(selfDelivered);
        // Waiting until the queue holds only the new order ensures accept acts on it.
        awaitLater(() -> orderIds(queue).equals(List.of(unpaid)));
        acceptWith(main, "闪送");
        awaitLater(() -> ShadowDialog.getLatestDialog() instanceof InsufficientFundsDialog);
        assertEquals(10, status(unpaid));

        // The arrears text set on the store is the content the ArrearageDialog shows.
        run.server.state.find("stores", "storeId", 101).addProperty("arrears", "配送费已欠费");
        long owed = newOrder(selfDelivered);
        awaitLater(() -> orderIds(queue).equals(List.of(owed)));
        acceptWith(main, "闪送");
        awaitLater(() -> ShadowDialog.getLatestDialog() instanceof ArrearageDialog);
        assertEquals("配送费已欠费", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent)).getText().toString());
        assertEquals(10, status(owed));
    }

    @Test
    public void aMultiCallOrderCallsItsCompaniesAtOnceAndOpensTheirGrabScreen() throws Exception {
        run.server.state.find("orders", "orderId", 1001).addProperty("status", 10);
        // The order is for store 102, which has no riders of its own, and callMechanism 1 asks
        // several companies at once.
        long order = newOrder("{storeId:102, fromType:20, orderType:1, driverSendType:2, callMechanism:1, orderProducts:[{pid:3002, num:1, price:18.0}]}");
        MainNavigationActivity main = run.loginToMain();
        pendingQueue(main, 1);
        // a store without riders of its own offers only the companies
        for (StoreCorp corp : acceptWith(main, "达达")) {
            assertFalse(corp.getId() == 100);
        }
        awaitLater(() -> status(order) == 10);
        // The grab screen is started with the order's id once the order reaches 10.
        assertEquals(order, AppRun.nextStarted(main, RiderGrabActivity.class).getLongExtra("orderId", 0));
        assertEquals(2, run.server.state.find("orders", "orderId", order).getAsJsonArray("autoCallRecord").get(0).getAsJsonObject().get("id").getAsInt());
    }

    /** Taps accept on the order shown, picks the company in the screen that opens and hands it back; returns the companies offered. */
    private static List<StoreCorp> acceptWith(MainNavigationActivity main, String company) {
        ((OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem")).orderChildFragment.getView().findViewById(R.id.btn_Determine).performClick();
        Intent choose = AppRun.nextStarted(main, SelectHorseCorpActivity.class);
        SelectHorseCorpActivity corps = Robolectric.buildActivity(SelectHorseCorpActivity.class, choose).setup().get();
        ListView list = corps.findViewById(R.id.listViewCorp);
        List<StoreCorp> offered = new ArrayList<>();
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            offered.add((StoreCorp) list.getAdapter().getItem(k));
            if (company.equals(offered.get(k).getName())) {
                // A row is made anew with getView and its selector tapped for each entry whose
                // name matches; offered holds every entry in adapter order.
                list.getAdapter().getView(k, null, list).findViewById(R.id.imageViewSelector).performClick();
            }
        }
        corps.findViewById(R.id.btnConfirm).performClick();
        // The chosen company only reaches the order page when the list's result is handed back for
        // the choose intent.
        shadowOf(main).receiveResult(choose, shadowOf(corps).getResultCode(), shadowOf(corps).getResultIntent());
        return offered;
    }

    @Test
    public void aLargeOrderIsAcceptedOnlyOnceTheWarningIsConfirmed() throws Exception {
        // the account's order settings: from 500 in money (the data's) or from 3 items the order is large
        run.server.state.obj("defaults").getAsJsonObject("orderSetting").addProperty("bigPartTip", true);
        run.server.state.obj("defaults").getAsJsonObject("orderSetting").addProperty("overtPart", 3);
        run.server.state.find("orders", "orderId", 1001).addProperty("status", 10);
        // Three items at 200 make 600 in money and 3 items, both shown in the warning.
        long order = newOrder("{storeId:101, fromType:20, orderType:1, orderProducts:[{pid:3001, num:3, price:200.0}]}");
        MainNavigationActivity main = run.loginToMain();
        List<?> queue = pendingQueue(main, 1);
        View accept = ((OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem")).orderChildFragment.getView().findViewById(R.id.btn_Determine);
        accept.performClick();
        Dialog large = ShadowDialog.getLatestDialog();
        assertTrue(large instanceof LargeOrderDialog && large.isShowing());
        assertEquals("3" + app().getString(R.string.order_large_fen), ((TextView) large.findViewById(R.id.tv_max_num)).getText().toString());
        assertTrue(((TextView) large.findViewById(R.id.tv_max_money)).getText().toString().endsWith("600"));
        // Closing the warning leaves the order pending at 7.
        large.findViewById(R.id.txt_audit_close).performClick();
        assertFalse(large.isShowing());
        assertEquals(7, status(order));

        accept.performClick();
        // Confirming the warning accepts the order, which empties the queue and sets status 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conform).performClick();
        awaitLater(queue::isEmpty);
        assertEquals(10, status(order));
    }

    @Test
    public void aSelfDeliveredOrderToWeighAsksTheCompaniesThatCarryTheWeightEntered() throws Exception {
        run.server.state.find("orders", "orderId", 1001).addProperty("status", 10);
        // Company 2 may carry at most 3.0, above the order's own weight of 2.5.
        run.server.state.find("deliveryCompanies", "id", 2).addProperty("maxWeight", 3.0);
        long order = newOrder("{storeId:101, fromType:20, orderType:1, driverSendType:2, isNeedPutWeight:true, totalWeight:2.5,"
                + " orderProducts:[{pid:3001, num:1, price:28.0}]}");
        MainNavigationActivity main = run.loginToMain();
        pendingQueue(main, 1);
        View accept = ((OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem")).orderChildFragment.getView().findViewById(R.id.btn_Determine);
        // closed, the weight dialog asks nothing
        accept.performClick();
        Dialog weight = ShadowDialog.getLatestDialog();
        assertTrue(weight instanceof WeightDialog);
        // The weight dialog starts with the order's totalWeight.
        assertEquals("2.5", ((EditText) weight.findViewById(R.id.editTextWeight)).getText().toString());
        weight.findViewById(R.id.btnClose).performClick();
        assertFalse(weight.isShowing());
        // After the dialog closes and the looper is idled, no screen has been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        accept.performClick();
        weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.editTextWeight)).setText("4.567");
        // The field keeps two decimals by cutting off the rest, so 4.567 becomes 4.56 rather than
        // 4.57.
        assertEquals("4.56", ((EditText) weight.findViewById(R.id.editTextWeight)).getText().toString());
        weight.findViewById(R.id.btnConfirm).performClick();
        List<String> names = new ArrayList<>();
        // The list offered is read from the intent's horsemans extra; 4.56 exceeds the 3.0 set on
        // company 2.
        for (Object corp : (List<?>) AppRun.nextStarted(main, SelectHorseCorpActivity.class).getSerializableExtra("horsemans")) {
            names.add(((StoreCorp) corp).getName());
        }
        assertTrue(names.contains("闪送"));
        assertFalse(names.contains("达达"));
        // No company was handed back, so the order stays at 7.
        assertEquals(7, status(order));
    }

    @Test
    public void aPendingOrderWhoseCountdownRunsOutIsRejectedAsTimedOut() throws Exception {
        run.server.state.find("orders", "orderId", 1001).addProperty("status", 10);
        // A countdown of 0 puts this order out of time on arrival, while the one of 8 s is queued,
        // so the queue reaches 1.
        long late = newOrder("{storeId:101, fromType:20, orderType:1, isCanTimeOut:true, countdownSecond:0, orderProducts:[{pid:3001, num:1, price:28.0}]}");
        long order = newOrder("{storeId:101, fromType:20, orderType:1, isCanTimeOut:true, countdownSecond:8, orderProducts:[{pid:3001, num:1, price:28.0}]}");
        MainNavigationActivity main = run.loginToMain();
        List<?> queue = pendingQueue(main, 1);
        // one already out of time is rejected as it arrives, and never queued
        awaitLater(() -> status(late) == -1);
        Button accept = ((OrderSystemFragment) main.getSupportFragmentManager().findFragmentByTag("orderSystem")).orderChildFragment.getView().findViewById(R.id.btn_Determine);
        // the accept button counts the seconds left down
        AppRun.await(() -> accept.getText().toString().matches(".* \\([1-8]S\\)"));
        assertEquals(7, status(order));

        // the countdown runs on the wall clock
        awaitLater(queue::isEmpty);
        AppRun.await(() -> status(order) == -1);
        // Both the order rejected on arrival and the one whose countdown ran out carry
        // cancelBigReason 3.
        assertEquals(3, run.server.state.find("orders", "orderId", order).get("cancelBigReason").getAsInt());
        assertEquals(3, run.server.state.find("orders", "orderId", late).get("cancelBigReason").getAsInt());
    }

    @Test
    public void theChosenSortReordersThePendingQueueUntilItIsReset() throws Exception {
        // The queue keeps arrival order by default: 1001 first, then this order.
        long later = newOrder("{storeId:101, fromType:21, orderType:1, orderProducts:[{pid:3001, num:1, price:28.0}]}");
        MainNavigationActivity main = run.loginToMain();
        List<?> queue = pendingQueue(main, 2);
        assertEquals(List.of(1001L, later), orderIds(queue));
        // Wheel item 0 is the default sort and item 1 the one chosen below; the labels are read
        // from the sorttype array for the text checks.
        String[] labels = app().getResources().getStringArray(R.array.sorttype);

        OrdersPendingSearchActivity sort = Robolectric.buildActivity(OrdersPendingSearchActivity.class,
                more(main, R.id.searchDetail, OrdersPendingSearchActivity.class)).setup().get();
        sort.findViewById(R.id.ll_sortType).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_min)).setCurrentItem(1);
        wheel.findViewById(R.id.tv_ok).performClick();
        sort.findViewById(R.id.btn_ok).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.await(() -> orderIds(queue).equals(List.of(later, 1001L)));

        // the screen shows the sort chosen; reset takes the oldest first again, even when left without OK
        sort = Robolectric.buildActivity(OrdersPendingSearchActivity.class,
                more(main, R.id.searchDetail, OrdersPendingSearchActivity.class)).setup().get();
        // The screen opens with the sort chosen before.
        assertEquals(labels[1], ((TextView) sort.findViewById(R.id.tv_sorttype)).getText().toString());
        sort.findViewById(R.id.btn_reset).performClick();
        assertEquals(labels[0], ((TextView) sort.findViewById(R.id.tv_sorttype)).getText().toString());
        // After reset, leaving by rl_left without OK still restores the default order on resume.
        sort.findViewById(R.id.rl_left).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.await(() -> orderIds(queue).equals(List.of(1001L, later)));
    }

    private static List<Long> orderIds(List<?> queue) {
        List<Long> ids = new ArrayList<>();
        for (Object order : queue) {
            // Each queue entry is an OrderDetailBean6, whose order gives the id.
            ids.add(((com.bravovio.shopapp6.bean.OrderDetailBean6) order).getOrder().getOrderId());
        }
        return ids;
    }

    private long newOrder(String order) {
        // The lock is shared with the running service, and the id comes from the stored order that
        // addPlatformOrder returns.
        synchronized (run.server.state) {
            return run.server.state.addPlatformOrder(com.google.gson.JsonParser.parseString(order).getAsJsonObject()).get("orderId").getAsLong();
        }
    }

    private int status(long orderId) {
        return run.server.state.find("orders", "orderId", orderId).get("status").getAsInt();
    }

    /** Waits as AppRun.await does, the app's clock moving on meanwhile (for its delayed messages). */
    static void awaitLater(java.util.function.BooleanSupplier condition) {
        // Each check first advances the main looper by 100 ms, so the app's delayed messages run
        // while the test waits.
        AppRun.await(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * The position counts every adapter entry, order rows or not, and -1 means the order is not
     * shown.
     */
    static int shownPosition(View list, long orderId) {
        ListAdapter adapter = ((PullToRefreshListView) list).getAdapter();
        for (int k = 0; k < adapter.getCount(); k++) {
            if (adapter.getItem(k) instanceof OrderListBean && ((OrderListBean) adapter.getItem(k)).getOrderId() == orderId) {
                return k;
            }
        }
        return -1;
    }

    /** Picks an entry of the order page's more menu; returns the intent of the screen it starts. */
    static Intent more(MainNavigationActivity main, int item, Class<?> screen) {
        // The search text opens the popup menu, and its listener is called with the item directly,
        // as in the scan test.
        main.findViewById(R.id.tv_search).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return AppRun.nextStarted(main, screen);
    }
}
