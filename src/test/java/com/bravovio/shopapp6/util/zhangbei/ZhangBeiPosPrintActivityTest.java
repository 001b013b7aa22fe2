/*
 * With the build product set to a ZhangBei POS, printing goes through ZhangBeiPosPrintActivity,
 * which sends each ticket to the print app as an intent for result. Each test starts a print job
 * on the main screen and builds the print activity from the intent the job started. It then
 * answers the sent intents as the print app until the activity finishes. The tests cover an order
 * acknowledged once printed, a rider's ticket, and a test page the print app cancels, which is
 * kept and sent again before the next job's page.
 */
package com.bravovio.shopapp6.util.zhangbei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.framework.MainNavigationActivity;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sellato.printlib.PrintUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a ZhangBei POS the tickets go through its print app; an order printed there is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class ZhangBeiPosPrintActivityTest {

    @Rule
    public final AppRun run = new AppRun();
    private MainNavigationActivity main;
    private ActivityController<ZhangBeiPosPrintActivity> printing;

    @Before
    public void start() throws Exception {
        // Set before login; the assertion below expects printer type 6 to be stored under this
        // product.
        ShadowBuild.setProduct("VPOS");
        SelectPrinterDialog.zhangBeiPos = null; // the process's printer, made again for this test's main screen
        main = run.loginToMain();
        assertEquals(6, SPUtil.getInt("printerType", 0));
    }

    @After
    public void stop() {
        // Only tests that opened the print screen have one to destroy.
        if (printing != null) {
            printing.destroy();
        }
    }

    /** Opens the print screen the job started and returns the print app's intent it sent. */
    private Intent printIntent() {
        // The intent is the one the print job started; setup runs the activity through create,
        // start and resume, where it sends its first ticket.
        printing = Robolectric.buildActivity(ZhangBeiPosPrintActivity.class, AppRun.nextStarted(main, ZhangBeiPosPrintActivity.class)).setup();
        ShadowActivity.IntentForResult sent = shadowOf(printing.get()).getNextStartedActivityForResult();
        assertEquals(PrintUtils.PRINT_ACTION, sent.intent.getAction());
        return sent.intent;
    }

    /** The print app prints each ticket the print screen sends, until the screen is done. */
    private void printedAll(Intent print) {
        // At most 10 rounds, so a screen that never finishes fails the assertion instead of
        // looping. Each RESULT_OK answers the current intent, and the next started one, if any,
        // becomes the intent answered next.
        for (int copy = 0; copy < 10 && !printing.get().isFinishing(); copy++) { // the copies the print setting asks for
            shadowOf(printing.get()).receiveResult(print, Activity.RESULT_OK, null);
            ShadowActivity.IntentForResult next = shadowOf(printing.get()).getNextStartedActivityForResult();
            print = next != null ? next.intent : print;
        }
        assertTrue(printing.get().isFinishing());
    }

    @Test
    public void anOrderPrintedByThePrintAppIsAcknowledged() {
        JsonObject row = run.server.state.find("orders", "orderId", 1001);
        JsonObject detail = new JsonObject();
        detail.add("order", row);
        // The server row is wrapped under the key "order" so Gson maps it onto OrderDetailBean6.
        OrderDetailBean6 order = new Gson().fromJson(detail, OrderDetailBean6.class);
        MySQLiteHelper cache = MySQLiteHelper.getInstance(main);

        new PrinterManager(main).PrintOrder(order, null, null, null, true, 1);
        Intent print = printIntent();
        // Nothing is acknowledged before the print app answers.
        assertFalse(row.has("printAcked"));
        printedAll(print);
        AppRun.await(() -> row.has("printAcked") && row.get("printAcked").getAsBoolean());
        // Once acknowledged, no order is left in the cached order table.
        assertTrue(cache.getCacheOrder().isEmpty());
    }

    @Test
    public void aRidersTicketGoesToThePrintApp() {
        JsonObject detail = new JsonObject();
        detail.add("order", run.server.state.find("orders", "orderId", 1001));
        OrderDetailBean6 order = new Gson().fromJson(detail, OrderDetailBean6.class);
        order.getOrder().isHorsePrint = true; // as the detail's reprint of the rider's ticket sets it

        new PrinterManager(main).PrintOrder(order, null, null, null);
        Intent print = printIntent();
        Bundle first = print.<Bundle>getParcelableArrayListExtra(PrintUtils.PRINT_ALL_DATA).get(0);
        // Tickets travel as GBK-encoded bytes in the first bundle of PRINT_ALL_DATA; decoding them
        // lets the test search for the ticket's title.
        String text = new String(first.getByteArray(PrintUtils.PRINT_DATA_TYPE_BYTE), Charset.forName("GBK"));
        assertTrue(text, text.contains("骑手接单小票"));
        printedAll(print);
    }

    @Test
    public void aTestPageThePrintAppDidNotPrintIsSentAgain() {
        main.findViewById(R.id.ll_printer).performClick();
        Intent print = printIntent();
        Bundle first = print.<Bundle>getParcelableArrayListExtra(PrintUtils.PRINT_ALL_DATA).get(0);
        String text = new String(first.getByteArray(PrintUtils.PRINT_DATA_TYPE_BYTE), Charset.forName("GBK"));
        // A click on ll_printer prints a test page, whose text carries the print_title string.
        assertTrue(text, text.contains(main.getString(R.string.print_title)));

        shadowOf(printing.get()).receiveResult(print, Activity.RESULT_CANCELED, null);
        assertTrue(printing.get().isFinishing()); // not sent again at once, which would loop while the print app refuses
        printing.destroy();

        main.findViewById(R.id.ll_printer).performClick(); // the next print sends the kept page first, then its own
        // The first intent answered OK carries the kept page; the screen stays open and sends
        // another print intent, for the new job's page.
        shadowOf(printing.get()).receiveResult(printIntent(), Activity.RESULT_OK, null);
        assertFalse(printing.get().isFinishing());
        assertEquals(PrintUtils.PRINT_ACTION, shadowOf(printing.get()).getNextStartedActivityForResult().intent.getAction());
    }
}
