/*
 * Robolectric tests for the list where the store audits customers' cancel and refund requests.
 * start seeds one cancel request on order 1001 and one refund request on order 1002 at the server,
 * then logs in, opens the audit fragment and keeps its inner ListView. row matches a list item by
 * both id and refundStatus against the server's object, so waiting for a non-null row also waits
 * for the list to show a status change. The tests drive the agree and reject dialogs, check the
 * server's request and order objects, open the detail screens, and use the search screen, whose
 * result is delivered back by hand.
 */
package com.bravovio.shopapp6.module.cancelRefund;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.module.orderdetail.OrderDetailActivity;
import com.bravovio.shopapp6.view.wheelWidget.WheelView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.QueryActions;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audit of the customers' cancel and refund requests. */
@RunWith(RobolectricTestRunner.class)
public class CancelRefundAuditFragmentTest {

    @Rule
    public final AppRun run = new AppRun();
    private MainNavigationActivity main;
    private ListView list;
    private JsonObject cancel, refund;

    @Before
    public void start() throws Exception {
        // The requests are created before login so the list's first load already contains them.
        cancel = QueryActions.customerApplies(run.server.state, 1001, 1, "不想要了");
        refund = QueryActions.customerApplies(run.server.state, 1002, 2, "少送了一份");
        main = run.loginToMain();
        main.findViewById(R.id.rlCancelRefund).performClick();
        AppRun.await(() -> main.getSupportFragmentManager().findFragmentByTag("cancel_refund_audit") != null);
        CancelRefundAuditFragment fragment = (CancelRefundAuditFragment) main.getSupportFragmentManager().findFragmentByTag("cancel_refund_audit");
        list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.list)).getRefreshableView();
        // The refund is seeded second, and the list showing it means both requests have loaded.
        AppRun.await(() -> row(refund) != null);
    }

    /** The list's row for the request as it now stands at the stand-in, or null while the list shows it otherwise. */
    private View row(JsonObject request) {
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            Object item = list.getAdapter().getItem(k);
            // optLong and optInt give 0 for a missing field, so an item without these keys never
            // matches.
            if (item instanceof JSONObject && ((JSONObject) item).optLong("id") == State.l(request, "id")
                    && ((JSONObject) item).optInt("refundStatus") == State.i(request, "refundStatus")) {
                // The list is passed as parent so the row is inflated with its layout parameters.
                return list.getAdapter().getView(k, null, list);
            }
        }
        return null;
    }

    @Test
    public void agreeingWithAReasonCancelsTheOrderAndRejectingKeepsTheReason() {
        row(cancel).findViewById(R.id.btn_pass).performClick();
        AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_cancelreason) != null);
        Dialog reasons = ShadowDialog.getLatestDialog();
        ListView groups = reasons.findViewById(R.id.lv_cancelreason);
        // Two reason groups are expected, and the second group holds two reasons. Its first reason
        // is the one picked.
        AppRun.await(() -> groups.getChildCount() == 2);
        RecyclerView second = groups.getChildAt(1).findViewById(R.id.lv_smallreason);
        AppRun.await(() -> second.getChildCount() == 2);
        second.getChildAt(0).findViewById(R.id.rdo_reasonName).performClick();
        reasons.findViewById(R.id.btn_conform).performClick();
        // Agreeing sets refundStatus to 3. The extra row check waits until the list reloads with
        // that status.
        AppRun.await(() -> State.i(cancel, "refundStatus") == 3 && row(cancel) != null);
        assertEquals("商品已售完", State.s(cancel, "agreeReason"));
        JsonObject order = run.server.state.find("orders", "orderId", 1001);
        // The order is cancelled with status -1 and takes over the agreed reason.
        assertEquals(-1, State.i(order, "status"));
        assertEquals("商品已售完", State.s(order, "cancelReason"));
        // A handled request no longer offers the pass button.
        assertEquals(View.GONE, row(cancel).findViewById(R.id.btn_pass).getVisibility());

        row(refund).findViewById(R.id.btn_reject).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        RadioButton reason = reject.findViewById(R.id.setting_reason1);
        reason.performClick();
        reject.findViewById(R.id.btn_conform).performClick();
        // Rejecting sets refundStatus to 4 and stores the chosen radio text as refuseReason, while
        // order 1002 reads status 10.
        AppRun.await(() -> State.i(refund, "refundStatus") == 4 && row(refund) != null);
        assertEquals(reason.getText().toString(), State.s(refund, "refuseReason"));
        assertEquals(10, State.i(run.server.state.find("orders", "orderId", 1002), "status"));

        // The request's page shows the outcome.
        row(refund).findViewById(R.id.btn_refund_detail).performClick();
        CancelRefundAuditInfo info = Robolectric.buildActivity(CancelRefundAuditInfo.class,
                AppRun.nextStarted(main, CancelRefundAuditInfo.class)).setup().get();
        // The refuse reason is read from the view named v_refund_no.
        assertEquals(reason.getText().toString(), ((TextView) info.findViewById(R.id.v_refund_no)).getText().toString());
        assertEquals("店长", ((TextView) info.findViewById(R.id.v_operator_name)).getText().toString());

        // and the order's detail
        row(refund).findViewById(R.id.btn_order_detail).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                AppRun.nextStarted(main, OrderDetailActivity.class)).setup().get();
        // topView is private and filled after a load, so the order number is awaited through
        // reflection.
        AppRun.await(() -> ReflectionHelpers.getField(detail, "topView") != null && "202401010002".equals(
                ((TextView) ((View) ReflectionHelpers.getField(detail, "topView")).findViewById(R.id.tv_order)).getText().toString()));
    }

    @Test
    public void theSearchFiltersByStatusAndTheAuditRefusesWhatIsMissingOrDone() {
        // Agreeing needs a reason; rejecting needs one too.
        row(cancel).findViewById(R.id.btn_pass).performClick();
        AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_cancelreason) != null);
        // Confirming with no reason chosen is refused by a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conform).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        row(refund).findViewById(R.id.btn_reject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conform).performClick();
        assertEquals("请选择/填写“拒绝原因”", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Meanwhile the request was agreed elsewhere: the stand-in refuses, the list stays.
        refund.addProperty("refundStatus", 3);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.setting_reason2)).performClick();
        // The server object was set to status 3 beforehand, so this reject is turned down and
        // refuseReason stays unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_conform).performClick();
        AppRun.await(() -> "该申请已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, State.s(refund, "refuseReason"));

        // The search: status pending only; a new start date without an end date is refused first.
        main.findViewById(R.id.tv_search).performClick();
        Intent started = AppRun.nextStarted(main, CancelRefundAuditSearch.class);
        CancelRefundAuditSearch search = Robolectric.buildActivity(CancelRefundAuditSearch.class, started).setup().get();
        search.findViewById(R.id.ll_refund_status).performClick();
        Dialog statuses = ShadowDialog.getLatestDialog();
        WheelView wheel = statuses.findViewById(R.id.wheel_min);
        // Wheel item 1 is the pending status, as the label checked below shows.
        pick(wheel, 1);
        statuses.findViewById(R.id.tv_ok).performClick();
        assertEquals("待审核", ((TextView) search.findViewById(R.id.txt_refund_status)).getText().toString());
        search.findViewById(R.id.ll_ordertime_from).performClick();
        // A start date with no end date makes onOK refuse the search.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        search.onOK(null);
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());
        // The reset clears the dates and status, so the status is picked again on the same wheel.
        search.onReSet(null);
        search.findViewById(R.id.ll_refund_status).performClick();
        wheel.setCurrentItem(0);
        pick(wheel, 1);
        statuses.findViewById(R.id.tv_ok).performClick();
        search.onOK(null);
        // A valid search finishes the screen. Its result intent is then handed to the main screen
        // by hand.
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The list reloads under the filter with three rows, including the cancel request.
        AppRun.await(() -> list.getAdapter().getCount() == 3);
        assertTrue(row(cancel) != null);
    }

    /** Turns the wheel to the item once the list it shows has come. */
    private static void pick(WheelView wheel, int item) {
        AppRun.await(() -> {
            // The item is set again on each poll, so a set made before the wheel's items arrive
            // does not end the wait.
            wheel.setCurrentItem(item);
            return wheel.getCurrentItem() == item;
        });
    }
}
