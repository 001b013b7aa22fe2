/*
 * Tests printing from the main screen of a logged-in admin. The shadowed Bluetooth adapter holds
 * one bonded device named BT-58, and stub services stand in for the built-in printers. Bluetooth
 * tests pick the printer from the drawer's list, wait for connectStatus 1 and read what the app
 * writes as GBK text off the device's RFCOMM sink. Built-in tests register or plug in a stub, wait
 * for the printerType the main screen stores (2 Weipos, 4 Sunmi, 5 Hisense, 7 Landi; 1 is
 * Bluetooth), tap the test page and search what the stub recorded. The last test prints with no
 * printer, so both jobs land in the SQLite cache, and then connects to drain it.
 */
package com.bravovio.shopapp6.framework;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovio.shopapp6.AppRun;
import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.printerManager.PrinterManager;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.landicorp.android.eptapi.device.Printer;
import com.sunmi.peripheral.printer.SunmiPrinterService;
import com.zalmevik.pos.PosTerminal;

import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.print.IPrintService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing, connecting and testing a Bluetooth or a built-in printer (Sunmi, Weipos, Hisense, Landi) from the drawer; the print cache and its retry. */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobsTest {

    private static final String MAC = "00:11:22:33:44:55";

    @Rule
    public final AppRun run = new AppRun();
    private BluetoothDevice printer;

    @Before
    public void start() throws Exception {
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(printer).setName("BT-58");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        SelectPrinterDialog.connectStatus = -1;
    }

    /** What the printer receives, read off its socket as it comes. */
    private ByteArrayOutputStream paper() throws IOException {
        // The sink is taken through a socket made here, before the app connects. The tests rely on
        // it receiving what the app's own socket writes.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            // The loop never ends; the daemon flag lets the JVM exit while the reader is still
            // parked or reading.
            while (true) {
                try {
                    int b = sink.read();
                    // text() takes the same lock, so a snapshot is never taken in the middle of a
                    // write.
                    synchronized (paper) {
                        paper.write(b);
                    }
                } catch (IOException e) { // the connecting thread, the first writer, has ended: wait for the next
                    LockSupport.parkNanos(1_000_000);
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        return paper;
    }

    private static String text(ByteArrayOutputStream paper) {
        synchronized (paper) {
            // Decoded as GBK, so the Chinese product name and notice title can be matched as plain
            // strings.
            return new String(paper.toByteArray(), Charset.forName("GBK"));
        }
    }

    /** Opens the printer list from the drawer and taps the printer found. */
    private SelectPrinterDialog choosePrinter(MainNavigationActivity main) {
        main.findViewById(R.id.llBluetooth).performClick();
        // The drawer click publishes the dialog through a static field of the main screen.
        SelectPrinterDialog dialog = MainNavigationActivity.selectPrinterDialog;
        ListView list = dialog.view.findViewById(R.id.lv_list);
        // The list fills later, so the wait is for its first row. Row 0 is BT-58, the only bonded
        // device.
        AppRun.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        return dialog;
    }

    @Test
    public void theChosenPrinterConnectsAndPrintsTheTestPage() throws Exception {
        ByteArrayOutputStream paper = paper();
        MainNavigationActivity main = run.loginToMain();
        choosePrinter(main);
        AppRun.await(() -> SelectPrinterDialog.connectStatus == 1);
        // printerType 1 and the stored MAC keep the choice. The unanswered-printer test checks
        // that printerType 1 and bluetooth_ok are not stored after a failed connect.
        assertEquals(1, SPUtil.getInt("printerType", 0));
        assertEquals(MAC, SPUtil.getString("bluetooth_mac", ""));

        main.findViewById(R.id.ll_printer).performClick();
        AppRun.await(() -> text(paper).contains(main.getString(R.string.print_title)));
    }

    @Test
    public void anOrderTicketGoesToTheChosenPrinterInTheTicketLanguage() throws Exception {
        JsonObject row = run.server.state.find("orders", "orderId", 1001);
        row.getAsJsonArray("orderProducts").get(0).getAsJsonObject().addProperty("nameEn", "Beef noodles");
        ByteArrayOutputStream paper = paper();
        MainNavigationActivity main = run.loginToMain();
        choosePrinter(main);
        AppRun.await(() -> SelectPrinterDialog.connectStatus == 1);
        SPUtil.setBoolean("is_print_user_ticket", true);
        SPUtil.setInt("ticket_language_user", 2); // the customer's copy in English
        SPUtil.setBoolean("is_print_shop_ticket", true);
        SPUtil.setInt("ticket_language_shop", 0); // the store's in Chinese

        JsonObject detail = new JsonObject();
        detail.add("order", row);
        // PrintOrder returns true because a printer is connected. In the caching test, with none
        // connected, it returns false and the order is cached instead.
        assertTrue(new PrinterManager(main).PrintOrder(new Gson().fromJson(detail, OrderDetailBean6.class), null, null, null));
        AppRun.await(() -> text(paper).contains("Beef noodles"));
        // Both copies are on, so both names must appear on the paper.
        assertTrue(text(paper).contains("牛肉面"));
    }

    @Test
    public void theBuiltInSunmiPrinterIsFoundAndPrintsTheTestPage() {
        Intent service = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        // A bind to this action and package is answered by the stub, which records each byte array
        // sent to it in SENT.
        shadowOf(AppRun.app()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName("woyou.aidlservice.jiuiv5", "PrinterService"), new SunmiPrinterService.Stub());
        SelectPrinterDialog.woyouPrinter = null; // the process's printer, bound again for this test's main screen
        MainNavigationActivity main = run.loginToMain();
        // printerType 4 is stored once the main screen has found the Sunmi service, so this waits
        // for detection to finish.
        AppRun.await(() -> SPUtil.getInt("printerType", 0) == 4);
        // SENT is cleared after detection, so bytes sent before the tap are not counted.
        SunmiPrinterService.Stub.SENT.clear();
        main.findViewById(R.id.ll_printer).performClick();
        AppRun.await(() -> {
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            // The sends are copied to an array and joined before decoding, because the title may
            // be split across several sends.
            for (byte[] data : SunmiPrinterService.Stub.SENT.toArray(new byte[0][])) {
                sent.write(data, 0, data.length);
            }
            return new String(sent.toByteArray(), Charset.forName("UTF-8")).contains(main.getString(R.string.print_title));
        });
    }

    @Test
    public void theBuiltInWeiposPrinterIsFoundAndPrintsTheTestPage() {
        Intent service = new Intent("cn.zenvavan.service.IWeiposService").setPackage("cn.zenvavan.service");
        shadowOf(AppRun.app()).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName("cn.zenvavan.service", "WeiposService"), new IWeiposService.Stub());
        SelectPrinterDialog.posPrinterUtil = null; // the process's printer, bound again for this test's main screen
        MainNavigationActivity main = run.loginToMain();
        // printerType 2 marks the Weipos service as found. PRINTED is cleared after that so only
        // the test page is searched.
        AppRun.await(() -> SPUtil.getInt("printerType", 0) == 2);
        IPrintService.Stub.PRINTED.clear();
        main.findViewById(R.id.ll_printer).performClick();
        AppRun.await(() -> IPrintService.Stub.PRINTED.toString().contains(main.getString(R.string.print_title)));
    }

    @Test
    public void theSpiPrinterOfAHisenseTerminalIsFoundAndPrintsTheTestPageOrTellsItsPaperIsOut() {
        // Model HI98 is set before login for the main screen's detection. The plugged-in terminal
        // is the stub whose paper the test reads and whose status it sets.
        ShadowBuild.setModel("HI98");
        PosTerminal terminal = new PosTerminal().plugIn();
        SelectPrinterDialog.hisensePrinter = null;
        MainNavigationActivity main = run.loginToMain();
        AppRun.await(() -> SPUtil.getInt("printerType", 0) == 5);
        main.findViewById(R.id.ll_printer).performClick();
        AppRun.await(() -> terminal.paper.toString().contains(main.getString(R.string.print_title)));

        StringBuilder settlement = new StringBuilder(); // a text longer than one of the printer's 1K packets
        for (int line = 1; line <= 200; line++) {
            settlement.append("第").append(line).append("行\n");
        }
        SelectPrinterDialog.hisensePrinter.printNormalString(settlement.toString());
        // The first two and last two lines are checked to show that the text arrived whole and in
        // order across packets.
        AppRun.await(() -> terminal.paper.toString().contains("第1行\n第2行") && terminal.paper.toString().contains("第199行\n第200行"));

        terminal.status = 1; // out of paper
        main.findViewById(R.id.ll_printer).performClick();
        // With status 1, the test page tap must end in this toast.
        AppRun.await(() -> "打印机缺纸".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theLandiTerminalsPrinterIsFoundAndPrintsTheTestPage() {
        ShadowBuild.setManufacturer("LANDI");
        SelectPrinterDialog.landiPos = null;
        MainNavigationActivity main = run.loginToMain();
        // There is no await: printerType 7 is already stored when loginToMain returns.
        assertEquals(7, SPUtil.getInt("printerType", 0));
        Printer.PRINTED.clear();
        main.findViewById(R.id.ll_printer).performClick();
        AppRun.await(() -> Printer.PRINTED.toString().contains(main.getString(R.string.print_title)));
    }

    @Test
    public void aPrinterThatDoesNotAnswerIsReportedAndNotKept() throws Exception {
        printer.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // the printer does not answer
        SelectPrinterDialog dialog = choosePrinter(run.loginToMain());
        TextView status = dialog.view.findViewById(R.id.tv_status);
        // The status text is awaited, not connectStatus; after it, neither the Bluetooth type nor
        // bluetooth_ok may have been stored.
        AppRun.await(() -> AppRun.app().getString(R.string.connect_fail).contentEquals(status.getText()));
        assertNotEquals(1, SPUtil.getInt("printerType", 0));
        assertFalse(SPUtil.getBoolean("bluetooth_ok", false));
    }

    @Test
    public void anOrderAndANoticeNoPrinterTookAreCachedAndPrintedInTurnWhenAPrinterConnects() throws Exception {
        JsonObject notice = JsonParser.parseString("{\"noticeId\": \"5001\", \"type\": 1, \"storeId\": 101, \"orderId\": 1001,"
                + " \"orderNo\": \"202401010001\", \"sn\": \"1\", \"title\": \"催单提醒\", \"createTime\": \"2024-01-01 11:40:00\"}").getAsJsonObject();
        run.server.state.list("notices").add(notice);
        ByteArrayOutputStream paper = paper();
        MainNavigationActivity main = run.loginToMain();
        // getInstance returns the helper whose cache the print calls below are checked against.
        MySQLiteHelper cache = MySQLiteHelper.getInstance(main);
        SPUtil.setBoolean("is_print_user_ticket", true);
        JsonObject detail = new JsonObject();
        detail.add("order", run.server.state.find("orders", "orderId", 1001));

        // With no printer chosen, both calls return false, leaving exactly one cached order and
        // one cached notice.
        assertFalse(new PrinterManager(main).PrintOrder(new Gson().fromJson(detail, OrderDetailBean6.class), null, null, null));
        assertFalse(new PrinterManager(main).PrintOrder(null, new Gson().fromJson(notice, CallCenterIMBean.class), null, null));
        assertEquals(1, cache.getCacheOrder().size());
        assertEquals(1, cache.getCacheIM().size());

        choosePrinter(main);
        // Connecting drains both caches. The product name must come before the notice title, so
        // the cached order prints before the notice.
        AppRun.await(() -> cache.getCacheOrder().isEmpty() && cache.getCacheIM().isEmpty());
        AppRun.await(() -> text(paper).contains("催单提醒"));
        String printed = text(paper);
        assertTrue(printed.contains("牛肉面") && printed.indexOf("牛肉面") < printed.indexOf("催单提醒"));
        AppRun.await(() -> notice.has("acked"));
    }
}
