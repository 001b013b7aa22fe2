/*
 * Runs the auto-accept chain of background services against the AppRun server. With autoAccept on
 * in the server's order settings, order 1001 must reach status 10 and be marked printAcked.
 * Services started by the app are handled through the AppRun.CopiedServiceStarts shadow.
 * servicesRunUntil starts the three order services each time AppRun.await evaluates it, so the
 * chain moves forward a round at a time until the condition holds.
 */
package com.bravovio.shopapp6.service;

import com.bravovio.shopapp6.AppRun;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.State;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** With auto-accept on, the heartbeat's new orders are confirmed, fetched and printed in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRun.CopiedServiceStarts.class)
public class AutoConfirmOrderServiceTest {

    @Rule
    public final AppRun run = new AppRun();
    private JsonObject order;

    @Before
    public void start() throws Exception {
        // The server state is changed only under its own lock.
        synchronized (run.server.state) {
            run.server.state.obj("defaults").getAsJsonObject("orderSetting").addProperty("autoAccept", true);
            // order is the server's own row, so later reads see the status and acknowledgement the
            // server writes into it.
            order = run.server.state.find("orders", "orderId", 1001);
        }
    }

    /** Runs the background services the app has asked for so far, then tells whether the condition holds. */
    private boolean servicesRunUntil(boolean condition) {
        run.startService(AutoConfirmOrderService.class);
        run.startService(AutoGetOrderDetailService.class);
        run.startService(AutoPrintService.class);
        // Java evaluates the argument before this method runs, so condition reflects the state
        // before these three starts.
        return condition;
    }

    @Test
    public void aNewOrderIsConfirmedThenPrintedOnceAPrinterIsThereAndAcknowledged() throws Exception {
        run.loginToMain();
        run.startService(SocketService.class);
        AppRun.await(() -> servicesRunUntil(State.i(order, "status") == 10));
        // The order is confirmed but not yet acknowledged, because no printer is connected.
        assertFalse(State.b(order, "printAcked"));

        StringBuffer printer = run.wifiPrinter();
        // Once a printer is present the print completes, and the ticket text must reach it.
        AppRun.await(() -> servicesRunUntil(State.b(order, "printAcked")));
        AppRun.await(() -> printer.indexOf("牛肉面") >= 0);
    }

    @Test
    public void withFreePrintTheConfirmedOrderIsOnlyAcknowledged() {
        synchronized (run.server.state) {
            // With immediatePrint off, the confirmed order must still be acknowledged.
            run.server.state.obj("defaults").getAsJsonObject("printSetting").addProperty("immediatePrint", false);
        }
        run.loginToMain();
        run.startService(SocketService.class);
        AppRun.await(() -> servicesRunUntil(State.i(order, "status") == 10 && State.b(order, "printAcked")));
        assertTrue(run.startService(AutoPrintService.class) == null);
    }
}
