/*
 * Drives the order detail screen through its rider flows: calling third-party companies, the
 * platform rider, extra riders, the store's own riders and chasing riders, plus the history, the
 * map and the delivery complaint. Each test opens an order through the DetailRun rule, taps
 * buttons or menu items, and then checks both what the screen shows and the order JSON that the
 * rule reads from the server state. Child screens are built apart from the detail with
 * Robolectric, so their results reach the detail only through receiveResult with the same intent
 * it started. Replies arrive asynchronously, so checks poll with AppRun.await, often calling
 * idle() first to run pending main-looper work. Several actions finish the detail, so later steps
 * open it again before going on.
 */
package com.bravovio.shopapp6.module.orderdetail;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.dialog.ArrearageDialog;
import com.bravovio.shopapp6.dialog.InsufficientFundsDialog;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.bravovio.shopapp6.module.orderdetail.DetailRun.header;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.idle;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.inDialog;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.menu;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.pick;
import static com.bravovio.shopapp6.module.orderdetail.DetailRun.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Riders called, assigned and followed from the order detail, its history and the delivery complaint. */
@RunWith(RobolectricTestRunner.class)
public class OrderRidersTest {

    /**
     * Opens orders by id and exposes the server state. run.order(id) returns the order JSON that
     * the assertions read, and tests also change it directly to alter what the next request sees.
     */
    @Rule
    public final DetailRun run = new DetailRun();

    /** Picks the companies (by list position) on the company screen the detail starts and hands the choice back. */
    private static void pickCompanies(OrderDetailActivity detail, int... positions) {
        // The call button opens the company chooser. nextStarted returns the exact intent that was
        // started, so the chooser gets the same extras and its result can be matched back to this
        // request.
        detail.findViewById(R.id.btn_print_again4).performClick();
        Intent intent = AppRun.nextStarted(detail, SelectHorseCorpActivity.class);
        SelectHorseCorpActivity corp = Robolectric.buildActivity(SelectHorseCorpActivity.class, intent).setup().get();
        // Positions are list rows, not company ids. Each tap lands on the row's selector image, so
        // passing several positions selects several companies.
        for (int position : positions) {
            tapRow((ListView) corp.findViewById(R.id.listViewCorp), position, R.id.imageViewSelector);
        }
        // Confirming sets the chooser's result code and data, which are read just below.
        corp.findViewById(R.id.btnConfirm).performClick();
        // The chooser is not linked to the detail, so its result is delivered by hand. This
        // delivery is what makes the detail send the call.
        shadowOf(detail).receiveResult(intent, shadowOf(corp).getResultCode(), shadowOf(corp).getResultIntent());
    }

    /**
     * Returns the k-th rider-call record of the order, with 0 for the first call. It throws if the
     * order has no hisRiderSendList yet.
     */
    private JsonObject record(long orderId, int k) {
        return run.order(orderId).getAsJsonArray("hisRiderSendList").get(k).getAsJsonObject();
    }

    @Test
    public void aThirdPartyRiderIsCalledAndTheCallCancelled() {
        // A balance of 1.0 is too low for the call. The first attempt must therefore end in the
        // insufficient-funds dialog, with no call history written.
        run.server.state.find("stores", "storeId", 101).addProperty("deliveryBalance", 1.0);
        OrderDetailActivity detail = run.open(1002);
        pickCompanies(detail, 1);
        // idle() runs queued main-looper work before each check, so a dialog shown after the reply
        // is seen.
        AppRun.await(() -> { idle(); return ShadowDialog.getLatestDialog() instanceof InsufficientFundsDialog; });
        assertFalse(run.order(1002).has("hisRiderSendList"));

        // With 50.0 the same choice goes through. The balance then reads 42.0, so the call was
        // charged 8.0.
        run.server.state.find("stores", "storeId", 101).addProperty("deliveryBalance", 50.0);
        pickCompanies(detail, 1);
        AppRun.await(() -> { idle(); return "呼叫成功".equals(ShadowToast.getTextOfLatestToast()); });
        assertEquals("闪送", record(1002, 0).get("companyName").getAsString());
        assertEquals(42.0, run.server.state.find("stores", "storeId", 101).get("deliveryBalance").getAsDouble(), 0.01);

        // Cancelling from a freshly opened detail sets the first record's deliveryStatus to 15. It
        // also refunds the 8.0, so the balance is back at 50.0.
        menu(run.open(1002), R.id.c_horse);
        AppRun.await(() -> record(1002, 0).get("deliveryStatus").getAsInt() == 15);
        assertEquals(50.0, run.server.state.find("stores", "storeId", 101).get("deliveryBalance").getAsDouble(), 0.01);
    }

    @Test
    public void severalCompaniesAreCalledAtOnceAndFollowedOnTheGrabScreen() {
        // A store flagged inArrears gets the arrears dialog instead of a call. Clearing the flag
        // lets the same choice through.
        run.server.state.find("stores", "storeId", 201).addProperty("inArrears", true);
        OrderDetailActivity detail = run.open(1007);
        pickCompanies(detail, 2);
        AppRun.await(() -> { idle(); return ShadowDialog.getLatestDialog() instanceof ArrearageDialog; });

        run.server.state.find("stores", "storeId", 201).addProperty("inArrears", false);
        pickCompanies(detail, 2);
        AppRun.await(() -> { idle(); return "呼叫成功".equals(ShadowToast.getTextOfLatestToast()); });
        // After a successful call, the detail starts the grab screen, which follows the calling
        // companies.
        Intent intent = AppRun.nextStarted(detail, RiderGrabActivity.class);
        RiderGrabActivity grab = Robolectric.buildActivity(RiderGrabActivity.class, intent).setup().get();
        RecyclerView riders = grab.findViewById(R.id.rvRider);
        AppRun.await(() -> riders.getChildCount() >= 4);
        // Header and row of the company calling, then header and row of the one still waiting: call it too.
        riders.getChildAt(3).findViewById(R.id.imageViewSelector).performClick();
        // Calling the waiting company appends a second record, so index 1 is that newest call.
        AppRun.await(() -> run.order(1007).getAsJsonArray("hisRiderSendList").size() == 2);
        assertEquals("闪送", record(1007, 1).get("companyName").getAsString());

        // The list is rebuilt after the second call. Waiting for three children and a visible tip
        // button in child 1 keeps the tap off a stale row.
        AppRun.await(() -> riders.getChildCount() == 3 && riders.getChildAt(1).findViewById(R.id.btnPushFee).isShown());
        riders.getChildAt(1).findViewById(R.id.btnPushFee).performClick();
        ((EditText) inDialog(R.id.et_now)).setText("2");
        // The tip of 2 typed in the dialog is stored as the second record's fee, 2.0.
        inDialog(R.id.btnOK).performClick();
        AppRun.await(() -> record(1007, 1).get("fee").getAsDouble() == 2.0);

        // A cancelled result makes the detail reload. The rider status is read from the loaded
        // bean by reflection, because the menu action below depends on that loaded value being 1.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_CANCELED, null);
        AppRun.await(() -> ((OrderDetailBean6) ReflectionHelpers.getField(detail, "detailsBean")).getOrder().getThirdDriverStatus() == 1);
        // With the loaded status at 1, cancelling from the menu finishes the detail and sets the
        // second record's status to 15.
        menu(detail, R.id.c_horse);
        AppRun.await(detail::isFinishing);
        assertEquals(15, record(1007, 1).get("deliveryStatus").getAsInt());
    }

    @Test
    public void thePlatformRiderIsCalledTippedAndCancelled() {
        OrderDetailActivity detail = run.open(1008);
        // The call button opens a choice list. Picking the platform rider and confirming its
        // dialog sends the call, and the detail then finishes.
        detail.findViewById(R.id.btn_print_again4).performClick();
        pick(R.id.callMeiTuanRider);
        inDialog(R.id.buttonConform).performClick();
        AppRun.await(detail::isFinishing);

        // Each later action needs a new detail, because the previous one has finished.
        menu(detail = run.open(1008), R.id.pushMeiTuanTip);
        ((EditText) inDialog(R.id.et_now)).setText("2");
        inDialog(R.id.btnOK).performClick();
        AppRun.await(detail::isFinishing);
        // The tip of 2 entered in the dialog is stored as the order's driverTip.
        assertEquals(2.0, run.order(1008).get("driverTip").getAsDouble(), 0.01);

        menu(detail = run.open(1008), R.id.cancelMeiTuanRider);
        inDialog(R.id.btn_conform).performClick();
        AppRun.await(detail::isFinishing);
        // Cancelling the platform rider clears isShowCancelMt on the order.
        assertFalse(run.order(1008).get("isShowCancelMt").getAsBoolean());

        menu(detail = run.open(1003), R.id.c_form);
        // The flag is cleared after the menu has already shown the confirm dialog. Confirming then
        // works against changed server data: it ends in a dialog that has a close button, and the
        // detail stays open.
        run.order(1003).addProperty("platformDriverException", false);
        inDialog(R.id.btn_conform).performClick();
        AppRun.await(() -> { idle(); return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_close) != null; });
        assertFalse(detail.isFinishing());
    }

    @Test
    public void anotherRiderIsSentForSomeProductsAndWithdrawn() {
        OrderDetailActivity detail = run.open(1003);
        menu(detail, R.id.additionPush);
        SelectAdditionProductAndReasonActivity addition = DetailRun.started(detail, SelectAdditionProductAndReasonActivity.class);
        // Confirming with no product checked only toasts, and the screen stays open.
        addition.findViewById(R.id.btnOk).performClick();
        assertEquals(addition.getString(R.string.please_at_lease_select_one_product), ShadowToast.getTextOfLatestToast());
        ((ListView) addition.findViewById(R.id.listViewProduct)).setItemChecked(0, true);
        ((EditText) addition.findViewById(R.id.editTextReason)).setText("洒了");
        // One checked product plus a reason is enough, and the reason is stored as the order's
        // additionReason.
        addition.findViewById(R.id.btnOk).performClick();
        AppRun.await(addition::isFinishing);
        assertEquals("洒了", run.order(1003).get("additionReason").getAsString());

        detail = run.open(1003);
        menu(detail, R.id.cancelAdditionPush);
        // Withdrawing the extra rider sets additionPush back to 0.
        AppRun.await(() -> run.order(1003).get("additionPush").getAsInt() == 0);

        // a rider-system (DMS) company is asked for a replacement, then told why; it is withdrawn there too
        menu(detail = run.open(1013), R.id.additionPush);
        addition = DetailRun.started(detail, SelectAdditionProductAndReasonActivity.class);
        ((ListView) addition.findViewById(R.id.listViewProduct)).setItemChecked(0, true);
        ((EditText) addition.findViewById(R.id.editTextReason)).setText("少了一份");
        addition.findViewById(R.id.btnOk).performClick();
        AppRun.await(addition::isFinishing);
        assertEquals("少了一份", run.order(1013).get("additionReason").getAsString());
        // After this request, order 1013's additionRiderStatus reads 2.
        assertEquals(2, run.order(1013).get("additionRiderStatus").getAsInt());
        menu(run.open(1013), R.id.cancelAdditionPush);
        AppRun.await(() -> run.order(1013).get("additionPush").getAsInt() == 0);
        // Withdrawing for order 1013 also sends a request whose action is named below.
        assertTrue(asked("rider.canCelDMSOrderReplacement"));
    }

    private boolean asked(String action) {
        // Scans every request logged in the server state for one whose action field equals the
        // given name.
        return run.server.state.received.stream().anyMatch(r -> action.equals(r.get("action").getAsString()));
    }

    @Test
    public void theStoresOwnRiderIsAssignedAndTheOrderGoesOut() {
        OrderDetailActivity detail = run.open(1006);
        // The assign button starts the store's rider chooser, passing a dmsStoreId extra of 9101
        // for this order.
        detail.findViewById(R.id.btn_print_again1).performClick();
        Intent intent = AppRun.nextStarted(detail, SelectHorseActivity.class);
        assertEquals(9101, intent.getIntExtra("dmsStoreId", 0));
        SelectHorseActivity horse = Robolectric.buildActivity(SelectHorseActivity.class, intent).setup().get();
        ListView riders = horse.findViewById(R.id.listViewHorse);
        AppRun.await(() -> riders.getAdapter().getCount() == 2);
        // Confirming with no rider picked only toasts the hint, and the chooser stays open.
        horse.findViewById(R.id.btnConfirm).performClick();
        assertEquals(horse.getString(R.string.select_horse_hint), ShadowToast.getTextOfLatestToast());

        tapRow(riders, 0, R.id.imageViewSelector);
        horse.findViewById(R.id.btnConfirm).performClick();
        AppRun.await(horse::isFinishing);
        // Delivering the result assigns the first rider. The order then reaches status 14, and
        // driverSend holds that rider's name.
        shadowOf(detail).receiveResult(intent, shadowOf(horse).getResultCode(), shadowOf(horse).getResultIntent());
        AppRun.await(detail::isFinishing);
        assertEquals(14, run.order(1006).get("status").getAsInt());
        assertEquals("张师傅", run.order(1006).get("driverSend").getAsString());

        // Changing the rider reuses the same chooser; picking the second one replaces driverSend
        // with that rider's name.
        menu(detail = run.open(1006), R.id.changeHorse);
        assignSecond(detail);
        AppRun.await(detail::isFinishing);
        assertEquals("李师傅", run.order(1006).get("driverSend").getAsString());

        // another rider is sent: left unassigned at first, then assigned from the menu
        menu(detail = run.open(1006), R.id.additionPush);
        // The extra-rider request starts the chooser, and the test drops it, so the extra rider
        // stays unassigned.
        AppRun.nextStarted(detail, SelectHorseActivity.class);
        // Assigning from the menu afterwards writes additionRiderName instead of driverSend.
        menu(detail = run.open(1006), R.id.assignStoreRider);
        assignSecond(detail);
        AppRun.await(detail::isFinishing);
        assertEquals("李师傅", run.order(1006).get("additionRiderName").getAsString());
    }

    /** Picks the second rider on the rider screen the detail started and hands the result back. */
    private static void assignSecond(OrderDetailActivity detail) {
        Intent intent = AppRun.nextStarted(detail, SelectHorseActivity.class);
        SelectHorseActivity horse = Robolectric.buildActivity(SelectHorseActivity.class, intent).setup().get();
        ListView riders = horse.findViewById(R.id.listViewHorse);
        // Waits for both riders to load, so that position 1 exists before it is tapped.
        AppRun.await(() -> riders.getAdapter().getCount() == 2);
        tapRow(riders, 1, R.id.imageViewSelector);
        horse.findViewById(R.id.btnConfirm).performClick();
        AppRun.await(horse::isFinishing);
        shadowOf(detail).receiveResult(intent, shadowOf(horse).getResultCode(), shadowOf(horse).getResultIntent());
    }

    @Test
    public void aChasingRiderIsAssignedAndDeselectedAndReceiptConfirmed() {
        OrderDetailActivity detail = run.open(1009);
        menu(detail, R.id.assignRider);
        Intent intent = AppRun.nextStarted(detail, AssignRiderActivity.class);
        AssignRiderActivity assign = Robolectric.buildActivity(AssignRiderActivity.class, intent).setup().get();
        ListView riders = assign.findViewById(R.id.lvRider);
        AppRun.await(() -> riders.getAdapter().getCount() == 2);
        assign.findViewById(R.id.btnOk).performClick();
        // Confirming without a pick only toasts, and the screen stays open.
        assertEquals(assign.getString(R.string.please_select_rider), ShadowToast.getTextOfLatestToast());
        // Rows on this screen are tapped on their frame rather than a selector image.
        tapRow(riders, 1, R.id.frameItem);
        assign.findViewById(R.id.btnOk).performClick();
        AppRun.await(assign::isFinishing);
        // Picking row 1 stores riderId 62 on the order.
        assertEquals(62, run.order(1009).get("riderId").getAsInt());

        // A cancelled result reloads the detail. The deselect button appears once the reloaded
        // order has a chasing rider.
        shadowOf(detail).receiveResult(intent, Activity.RESULT_CANCELED, null);
        AppRun.await(() -> detail.findViewById(R.id.btnDeselectRider).isShown());
        detail.findViewById(R.id.btnDeselectRider).performClick();
        inDialog(R.id.textViewConform).performClick();
        // Confirming the deselect clears hasChasingDaDaOrder on the order.
        AppRun.await(() -> !run.order(1009).get("hasChasingDaDaOrder").getAsBoolean());

        // thirdDriverStatus is set to -6 before opening, so the new detail loads with it.
        // Confirming receipt then sets it to 22.
        run.order(1009).addProperty("thirdDriverStatus", -6);
        OrderDetailActivity expired = run.open(1009);
        menu(expired, R.id.confirmReceipt);
        inDialog(R.id.buttonConform).performClick();
        AppRun.await(expired::isFinishing);
        assertEquals(22, run.order(1009).get("thirdDriverStatus").getAsInt());
    }

    @Test
    public void historyListsTheStepsAndRiderCallsAndTheMapAsksForTheRider() {
        OrderDetailActivity detail = run.open(1003);
        menu(detail, R.id.orderHistory);
        OrderHistoryActivity history = DetailRun.started(detail, OrderHistoryActivity.class);
        RecyclerView steps = history.findViewById(R.id.rvHistory);
        // Order 1003's history has two steps.
        AppRun.await(() -> steps.getAdapter().getItemCount() == 2);

        // a multi-company call: its prepaid record shows its bill numbers and opens the grab information
        OrderDetailActivity called = run.open(1012);
        menu(called, R.id.orderHistory);
        OrderHistoryActivity calls = DetailRun.started(called, OrderHistoryActivity.class);
        RecyclerView rows = calls.findViewById(R.id.rvHistory);
        // getChildCount counts laid-out rows, so 2 means both call records of order 1012 are
        // bound.
        AppRun.await(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.textViewPayStatus).performClick();
        // The dialog shows the bill-number label followed by the record's number.
        assertEquals(calls.getString(R.string.pre_bill_no) + "PB501012", ((TextView) inDialog(R.id.textViewPreBillNo)).getText().toString());
        // The grab-info link on the same record starts the screen listing the companies of that
        // call.
        rows.getChildAt(1).findViewById(R.id.textViewGrabInfo).performClick();
        RiderGrabInfoActivity grabInfo = DetailRun.started(calls, RiderGrabInfoActivity.class);
        RecyclerView companies = grabInfo.findViewById(R.id.rvRider);
        AppRun.await(() -> companies.getAdapter().getItemCount() > 0);

        // The position button on the first detail opens the map. The map then asks the server for
        // the rider's location, and the map screen stays open.
        detail.findViewById(R.id.l_pos_btn).performClick();
        OrderPositionActivity map = DetailRun.started(detail, OrderPositionActivity.class);
        AppRun.await(() -> run.server.state.received.stream().anyMatch(r -> "rider.getRiderLocation".equals(r.get("action").getAsString())));
        assertFalse(map.isFinishing());
    }

    @Test
    public void theDeliveryCompanyIsComplainedAbout() {
        OrderDetailActivity detail = run.open(1003);
        menu(detail, R.id.complaintDeliveryCompany);
        ComplaintDeliveryActivity complaint = DetailRun.started(detail, ComplaintDeliveryActivity.class);
        // The company name appears only after the complaint screen has loaded the order's delivery
        // company.
        AppRun.await(() -> "闪送".equals(((TextView) complaint.findViewById(R.id.textViewCompanyName)).getText().toString()));
        ((EditText) complaint.findViewById(R.id.editTextComplaintText)).setText("超时半小时");
        complaint.findViewById(R.id.buttonConfirmed).performClick();
        AppRun.await(complaint::isFinishing);
        // The complaint is stored as the order's first warning record: a fixed reason text is put
        // before what was typed.
        assertEquals("骑手迟到：超时半小时",
                run.order(1003).getAsJsonArray("orderWarningRecords").get(0).getAsJsonObject().get("text").getAsString());
    }
}
