/*
 * Drives the order detail screen under Robolectric through the DetailRun rule. Each test opens the
 * detail of one order from the server state with run.open, then clicks the page's buttons, menu
 * items and dialog views found by inDialog. It then checks the server's stored order, account,
 * refund or member rows, or the page's result, header, toasts and printed text. Most changes end
 * the page, so a test waits for it to finish with closed and opens the order again to read the
 * updated detail.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.dialog.QRCodeDialog;
import com.bravovio.shopapp6.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import static com.bravovio.shopapp6.module.orderdetail.DetailRun.header;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.inDialog;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail, its main button, reprint, cancel, refund and notes. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /**
     * Before each test the rule adds the orders from detail-orders.json to the server state and
     * logs in, so each test starts logged in with those orders present.
     */
    @Rule
    public final DetailRun run = new DetailRun();

    /** Presses the main button and waits for the page to close with the refresh result. */
    private void mainButton(OrderDetailActivity detail) {
        // btn_print_again1 is the page's main button; this only clicks it, and callers wait for
        // the page to end by calling closed separately.
        detail.findViewById(R.id.btn_print_again1).performClick();
    }

    /**
     * Polls isFinishing until it turns true, for actions that end the page after the server
     * answers.
     */
    private static void closed(OrderDetailActivity detail) {
        AppRun.await(detail::isFinishing);
    }

    @Test
    public void mainButtonMovesTheOrderToReadyDeliveringAndCompleteWithTheAmountReceived() {
        OrderDetailActivity detail = run.open(1002);
        assertEquals("202401010002", header(detail, R.id.tv_order));
        mainButton(detail);
        closed(detail);
        assertEquals(5, shadowOf(detail).getResultIntent().getIntExtra("popType", 0));
        // The first press moves order 1002 to status 12.
        assertEquals(12, run.order(1002).get("status").getAsInt());

        // The finished page is not reused: a fresh open reads the updated order, and the second
        // press moves it to 14.
        mainButton(detail = run.open(1002));
        closed(detail);
        assertEquals(14, run.order(1002).get("status").getAsInt());

        // With isPayPop on and the account's merchantAccount set, the third press asks for the
        // amount received before completing.
        SPUtil.setBoolean("isPayPop", true);
        run.server.state.rows("accounts").get(0).getAsJsonObject("orderSetting").addProperty("merchantAccount", true);
        mainButton(run.open(1002));
        ((EditText) inDialog(R.id.tv_trans_actual)).setText("50");
        // Ticking no-remind, as the later checks show, turns isPayPop off both locally and in the
        // account's posSetting (0), and clears merchantAccount.
        inDialog(R.id.iv_no_remind).performClick();
        inDialog(R.id.btn_conform).performClick();
        AppRun.await(() -> run.order(1002).get("status").getAsInt() == 100);
        // 50 received on an order of 23 leaves 50 − 23 = 27 change.
        assertEquals(27.0, run.order(1002).get("giveChange").getAsDouble(), 0.01);
        AppRun.await(() -> !SPUtil.getBoolean("isPayPop", true));
        assertEquals(0, run.server.state.rows("accounts").get(0).getAsJsonObject("posSetting").get("isPayPop").getAsInt());
        assertFalse(run.server.state.rows("accounts").get(0).getAsJsonObject("orderSetting").get("merchantAccount").getAsBoolean());

        detail = run.open(1002);
        // The bottom view's receipts line shows the 50 entered above.
        assertTrue(((android.widget.TextView) ((android.view.View) org.robolectric.util.ReflectionHelpers
                .getField(detail, "bottomView")).findViewById(R.id.tv_receipts)).getText().toString().endsWith("50.0"));
        // btn_print_again5 opens the same amount dialog to edit the received amount of a completed
        // order.
        detail.findViewById(R.id.btn_print_again5).performClick();
        // less than the order's amount leaves no change to read: correct amounts are asked for
        ((EditText) inDialog(R.id.tv_trans_actual)).setText("10");
        inDialog(R.id.btn_conform).performClick();
        AppRun.await(() -> AppRun.app().getString(R.string.transaction_right).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) inDialog(R.id.tv_trans_actual)).setText("30");
        inDialog(R.id.btn_conform).performClick();
        closed(detail);
        assertEquals(30.0, run.order(1002).get("receivePrice").getAsDouble(), 0.01);
    }

    @Test
    public void theOrderShowsOnADeviceThatWritesADecimalComma() {
        java.util.Locale before = java.util.Locale.getDefault();
        // GERMANY formats decimals with a comma, yet the header price must still end in "23.0".
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            String price = header(run.open(1002), R.id.tv_price);
            assertTrue(price, price.endsWith("23.0"));
        } finally {
            // Restores the default locale so later tests in the same JVM format as before.
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void withTheReadyTimeSettingTheFirstPressOnlyRecordsTheReadyTime() {
        // With IS_OPEN_PREPARE_FINISH on, the main button first reads as the finish-prepare label.
        SPUtil.setBoolean("IS_OPEN_PREPARE_FINISH", true);
        OrderDetailActivity detail = run.open(1008);
        assertEquals(detail.getString(R.string.verifycode_finish_prepare),
                ((android.widget.Button) detail.findViewById(R.id.btn_print_again1)).getText().toString());
        mainButton(detail);
        closed(detail);
        // The first press records readyTime and moves to 12; only the second press reaches 14.
        assertTrue(run.order(1008).has("readyTime"));
        assertEquals(12, run.order(1008).get("status").getAsInt());
        mainButton(detail = run.open(1008));
        closed(detail);
        assertEquals(14, run.order(1008).get("status").getAsInt());
    }

    @Test
    public void aPickupOrderWaitsForPickupAndADineInOrderIsServed() {
        OrderDetailActivity detail = run.open(1010);
        // A pickup order's main button reads as waiting for pickup, and its press gives 18; the
        // dine-in order 1011 gives 16.
        assertEquals(detail.getString(R.string.orderquery_orderstatus_waitget),
                ((android.widget.Button) detail.findViewById(R.id.btn_print_again1)).getText().toString());
        mainButton(detail);
        closed(detail);
        assertEquals(18, run.order(1010).get("status").getAsInt());
        mainButton(detail = run.open(1011));
        closed(detail);
        assertEquals(16, run.order(1011).get("status").getAsInt());
    }

    @Test
    public void editingTheAmountOfAnOrderNoLongerCompleteIsRefused() {
        OrderDetailActivity detail = run.open(1004);
        // The status is changed on the server after the page has loaded, so the page still offers
        // the edit and only the server's answer refuses it.
        run.order(1004).addProperty("status", -1);
        detail.findViewById(R.id.btn_print_again5).performClick();
        ((EditText) inDialog(R.id.tv_trans_actual)).setText("40");
        inDialog(R.id.btn_conform).performClick();
        closed(detail);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("订单未完成"));
    }

    @Test
    public void riderTipIsSetAndThePayQrShows() {
        OrderDetailActivity detail = run.open(1003);
        // btn_print_again6 opens the rider tip dialog; 3 entered is stored as driverTip 3.0.
        detail.findViewById(R.id.btn_print_again6).performClick();
        ((EditText) inDialog(R.id.et_now)).setText("3");
        inDialog(R.id.btnOK).performClick();
        AppRun.await(() -> run.order(1003).has("driverTip"));
        assertEquals(3.0, run.order(1003).get("driverTip").getAsDouble(), 0.01);

        // The rider rows sit in the header's driver info layout; the pay button is awaited because
        // it shows only once the rows are drawn.
        LinearLayout drivers = (LinearLayout) ((android.view.View) org.robolectric.util.ReflectionHelpers.getField(detail, "topView"))
                .findViewById(R.id.linearLayoutDriverInfo);
        AppRun.await(() -> drivers.getChildCount() > 0 && drivers.getChildAt(0).findViewById(R.id.btnPay).isShown());
        drivers.getChildAt(0).findViewById(R.id.btnPay).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QRCodeDialog);

        // With thirdDriverStatus 15 a further tip is refused with a toast.
        run.order(1003).addProperty("thirdDriverStatus", 15);
        detail.findViewById(R.id.btn_print_again6).performClick();
        ((EditText) inDialog(R.id.et_now)).setText("5");
        inDialog(R.id.btnOK).performClick();
        AppRun.await(() -> "当前不能加小费".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reprintNeedsAPrinterAndSendsTheTicketToIt() throws Exception {
        OrderDetailActivity detail = run.open(1002);
        // The header shows the payment with spaced dashes, while the printed ticket below has
        // "在线支付-Paid" without spaces.
        assertEquals("在线支付 - Paid", header(detail, R.id.txt_payMethods));
        detail.findViewById(R.id.btn_print_again2).performClick();
        // With no printer connected, the reprint shows the connect-printer toast once the delayed
        // handling has run.
        DetailRun.idle();
        assertEquals(detail.getString(R.string.left_printter_connect), ShadowToast.getTextOfLatestToast());

        // is_print_user_ticket adds the customer's copy to the store's.
        SPUtil.setBoolean("is_print_user_ticket", true);
        List<String> printed = new ArrayList<>();
        // Collects the order number of each local print_text_action broadcast, so the test sees
        // which order was sent to print.
        LocalBroadcastManager.getInstance(detail).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                printed.add(intent.getStringExtra("orderNo"));
            }
        }, new IntentFilter("print_text_action"));
        // From here the text a Wi-Fi printer receives is gathered in this buffer.
        StringBuffer received = run.wifiPrinter();
        detail.findViewById(R.id.btn_print_again2).performClick();
        AppRun.await(() -> !printed.isEmpty());
        AppRun.await(() -> received.indexOf("13700000002") >= 0); // the customer's copy, after the store's
        assertEquals("[202401010002]", printed.toString());
        String text = received.toString();
        assertTrue(text, text.contains("门店:好味面馆(人民路店)") && text.contains("1 items") && text.contains("支付方式:在线支付-Paid"));
    }

    @Test
    public void aStoreRiderOrderOffersTheRiderSlipOnceARiderHasIt() throws Exception {
        OrderDetailActivity detail = run.open(1006);
        // For this store-rider order the print button opens a popup: copy prints the rider slip,
        // delete the ordinary ticket.
        detail.findViewById(R.id.btn_print_again2).performClick();
        DetailRun.pick(R.id.copy);
        assertEquals("订单暂时没骑手接单，无法打印骑手小票", ((android.widget.TextView) inDialog(R.id.textViewContent)).getText().toString());
        // buttonOne closes the notice dialog before the menu is opened again.
        inDialog(R.id.buttonOne).performClick();
        detail.findViewById(R.id.btn_print_again2).performClick();
        DetailRun.pick(R.id.delete);
        DetailRun.idle();
        assertEquals(detail.getString(R.string.left_printter_connect), ShadowToast.getTextOfLatestToast());

        // Once the order carries localDriverMessage, a fresh open offers the rider slip, and its
        // text includes the rider's phone.
        run.order(1006).addProperty("localDriverMessage", "张师傅:13900000501");
        StringBuffer printed = run.wifiPrinter();
        run.open(1006).findViewById(R.id.btn_print_again2).performClick();
        DetailRun.pick(R.id.copy);
        AppRun.await(() -> printed.indexOf("骑手电话 ：13900000501") >= 0);
        assertTrue(printed.toString().contains("骑手接单小票"));
    }

    @Test
    public void cancelAsksForAReasonAndTheDetailThenShowsIt() {
        OrderDetailActivity detail = run.open(1002);
        menu(detail, R.id.c_order);
        // Confirming the first dialog moves the order to 10 and then shows the reason list.
        inDialog(R.id.btn_conform).performClick();
        assertEquals(10, run.order(1002).get("status").getAsInt());

        ListView reasons = (ListView) inDialog(R.id.lv_cancelreason);
        // The row is drawn through the adapter outside any window, so its RecyclerView must be
        // measured and laid out by hand before it has children to tap.
        android.view.View row = reasons.getAdapter().getView(0, null, reasons);
        android.support.v7.widget.RecyclerView smalls = row.findViewById(R.id.lv_smallreason);
        smalls.measure(0, 0);
        smalls.layout(0, 0, 1000, 1000);
        // Child 1 is the second small reason of the first group.
        smalls.getChildAt(1).findViewById(R.id.rdo_reasonName).performClick();
        inDialog(R.id.btn_conform).performClick();
        closed(detail);
        assertEquals(-1, run.order(1002).get("status").getAsInt());
        // After cancelling (status −1) the reopened header shows the group and the small reason
        // joined by a dash.
        assertEquals("顾客原因-地址填错", header(run.open(1002), R.id.txt_cancelReason));
    }

    @Test
    public void partRefundIsAskedForWithAReasonAndProducts() {
        OrderDetailActivity detail = run.open(1002);
        menu(detail, R.id.partRefund);
        // The refund page is built by hand from the intent the detail started.
        Intent intent = AppRun.nextStarted(detail, PartRefundActivity.class);
        PartRefundActivity refund = Robolectric.buildActivity(PartRefundActivity.class, intent).setup().get();
        // Each missing input is refused with its own toast: first the reason, then a product.
        refund.findViewById(R.id.textViewRefund).performClick();
        assertEquals(refund.getString(R.string.to_write_refund_reason), ShadowToast.getTextOfLatestToast());
        ((EditText) refund.findViewById(R.id.editTextReason)).setText("少送一份");
        refund.findViewById(R.id.textViewRefund).performClick();
        assertEquals(refund.getString(R.string.select_refund_product), ShadowToast.getTextOfLatestToast());

        ((LinearLayout) refund.findViewById(R.id.linearLayoutProduct)).getChildAt(0).findViewById(R.id.buttonAdd).performClick();
        refund.findViewById(R.id.textViewRefund).performClick();
        AppRun.await(refund::isFinishing);
        assertEquals(18.0, run.server.state.rows("refunds").get(0).get("refundPrice").getAsDouble(), 0.01);
        // Handing RESULT_OK back to the detail makes it finish, and the order gains one apply
        // record.
        shadowOf(detail).receiveResult(intent, android.app.Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        assertEquals(1, run.order(1002).getAsJsonArray("orderApplyRecords").size());

        // Order 1005's status forbids refunds, so the menu shows a notice instead of the refund
        // page.
        menu(detail = run.open(1005), R.id.partRefund);
        assertEquals(detail.getString(R.string.status_can_not_refund),
                ((android.widget.TextView) inDialog(R.id.textViewContent)).getText().toString());
    }

    @Test
    public void deliveryNoteAndMemberRemarkShowWhenTheDetailIsReadAgain() {
        OrderDetailActivity detail = run.open(1002);
        menu(detail, R.id.delivery_note);
        ListView reasons = (ListView) inDialog(R.id.listViewReason);
        // Picks the first listed reason, which the reopened header shows as "放在前台".
        reasons.performItemClick(null, 0, 0);
        inDialog(R.id.buttonOk).performClick();
        closed(detail);
        detail = run.open(1002);
        assertEquals("放在前台", header(detail, R.id.textViewDeliveryNote));

        menu(detail, R.id.memberRemark);
        // Confirming an empty remark is answered with a toast before the text is entered.
        inDialog(R.id.buttonOk).performClick();
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        ((EditText) inDialog(R.id.editTextRemark)).setText("老顾客");
        inDialog(R.id.buttonOk).performClick();
        OrderDetailActivity shown = detail;
        // The header updates on the open page, and the remark is stored on the first member row.
        AppRun.await(() -> "老顾客".equals(header(shown, R.id.textViewMemberRemark)));
        assertEquals("老顾客", run.server.state.rows("members").get(0).get("remark").getAsString());
    }
}
