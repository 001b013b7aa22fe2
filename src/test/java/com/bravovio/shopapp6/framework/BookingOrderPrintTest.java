package com.bravovio.shopapp6.framework;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.base.BaseFragmentActivity;
import com.bravovio.shopapp6.service.SocketService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.State;

import static org.junit.Assert.assertFalse;

/** Booking orders in the heartbeat are printed on the main screen, at once and again when their time has come. */
@RunWith(RobolectricTestRunner.class)
public class BookingOrderPrintTest {

    @Rule
    public final AppRun run = new AppRun();

    private JsonObject booking(String sendTime, String product) {
        synchronized (run.server.state) {
            return run.server.state.addPlatformOrder(JsonParser.parseString("{\"storeId\":101,\"fromType\":20,\"orderType\":4,\"status\":10,"
                    + "\"isReservationOrder\":true,\"sendTime\":\"" + sendTime + "\",\"orderProducts\":[{\"pid\":1,\"name\":\"" + product
                    + "\",\"num\":1,\"price\":10.0}]}").getAsJsonObject());
        }
    }

    private long heartbeats() {
        synchronized (run.server.state) {
            return run.server.state.received.stream().filter(r -> r.get("action").getAsString().equals("orderOwn.getHeartbeat")).count();
        }
    }

    @Test
    public void dueBookingsPrintAndAreAcknowledgedLaterOnesPrintOnceAndWaitButNothingPrintsWithoutAPrinter() throws Exception {
        JsonObject due = booking("2024-01-01 12:00:00", "预约面");
        JsonObject later = booking("2099-01-01 12:00:00", "预约粉");
        run.loginToMain();
        run.startService(SocketService.class);
        // Three heartbeats give the app several rounds with both orders and no printer, so the two
        // negatives below are not just early.
        AppRun.awaitEach(() -> heartbeats() >= 3);
        assertFalse(State.b(due, "printAcked"));
        assertFalse(BaseFragmentActivity.isHasPrint(State.l(later, "orderId")));

        StringBuffer printer = run.wifiPrinter();
        AppRun.awaitEach(() -> State.b(due, "printAcked") && BaseFragmentActivity.isHasPrint(State.l(later, "orderId")));
        AppRun.awaitEach(() -> printer.indexOf("预约面") >= 0 && printer.indexOf("预约粉") >= 0);
        // The later order was printed once but not acknowledged, so it keeps waiting for its time.
        assertFalse(State.b(later, "printAcked"));
    }
}
