/*
 * Tests PrinterManager's order printing with a network printer played by a loopback ServerSocket,
 * whose accept thread copies every byte it gets into received. setUp initialises SPUtil and
 * installs a one-entry print template list for store 101 in GlobalVariable. order builds a minimal
 * OrderDetailBean6 for that store from JSON. One test connects WifiPrinterSocket to the local
 * port, then checks the bytes and the "print_text_action" broadcast. The other prints with no
 * printer connected and checks that the job lands in the MySQLiteHelper cache.
 */
package com.bravovio.shopapp6.printerManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.PrintTemplateResult;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.bravovio.shopapp6.utils.WifiPrinterUtil.WifiPrinterSocket;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterManagerTest {
    /**
     * The inner template is itself a JSON string, hence the double escaping. Its reNameEn "Store"
     * is the label later expected on the ticket.
     */
    private static final String TEMPLATES = "[{\"storeIds\":[101],\"templateItemList\":[{\"type\":1,"
            + "\"template\":\"[{\\\"key\\\":\\\"storeName\\\",\\\"reName\\\":\\\"门店\\\",\\\"reNameEn\\\":\\\"Store\\\"}]\"}]}]";

    private Context context;
    private ServerSocket printer;
    /**
     * Written by the accept thread and read by the test, both under a lock on this object.
     */
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        SPUtil.init(context);
        GlobalVariable.printTemplateResults = new Gson().fromJson(TEMPLATES, new TypeToken<List<PrintTemplateResult>>() {
        }.getType());
    }

    @After
    public void tearDown() throws Exception {
        // Disconnects the printer and closes the server after each test.
        new WifiPrinterSocket(context).disconnect();
        if (printer != null) {
            printer.close();
        }
    }

    private static OrderDetailBean6 order(String orderNo) {
        // storeId 101 matches the template's storeIds, and only orderNo differs between the two
        // tests.
        return new Gson().fromJson("{\"order\":{\"orderId\":7,\"orderNo\":\"" + orderNo + "\",\"storeId\":\"101\",\"orderType\":1,"
                + "\"storeName\":\"测试店\",\"storeNameEn\":\"Test Shop\",\"brandName\":\"品牌\",\"brandNameEn\":\"Brand\"}}", OrderDetailBean6.class);
    }

    /** A network printer on loopback: every byte it is sent lands in received. */
    private int startPrinter() throws Exception {
        // Port 0 takes any free port, a backlog of 1 covers the single connection, and binding to
        // loopback keeps the port local.
        printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                // Accepts one connection and reads until read returns -1 at the client's close.
                // Any exception just ends the thread.
                try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        synchronized (received) {
                            received.write(buf, 0, n);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }.start();
        return printer.getLocalPort();
    }

    @Test
    public void anOrderTicketReachesTheWifiPrinterInTheTicketLanguage() throws Exception {
        // Turns on user tickets with language 2. The assertions below show that this language
        // prints the English names.
        SPUtil.setBoolean("is_print_user_ticket", true);
        SPUtil.setInt("ticket_language_user", 2);
        assertTrue(new WifiPrinterSocket(context).ContentPrinter("127.0.0.1", startPrinter()));
        final List<String> printed = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                printed.add(intent.getStringExtra("orderNo"));
            }
        }, new IntentFilter("print_text_action"));

        // PrintOrder returns true here with a printer connected. The cache test expects false
        // without one.
        assertTrue(new PrinterManager(context).PrintOrder(order("T900001"), null, null, null));

        // Tries up to 200 times with a 25 ms sleep, about 5 seconds, idling the main looper so the
        // broadcast is delivered, until the receiver has an order number.
        for (int i = 0; i < 200 && printed.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text;
        synchronized (received) {
            // Decoded as GBK so the Chinese label can be searched for.
            text = new String(received.toByteArray(), "GBK");
        }
        assertTrue(text.startsWith("\u001b@"));
        // The @MultiLanguage getters are woven: the English names are printed, not the Chinese ones.
        assertTrue(text, text.contains("Store:Brand(Test Shop)"));
        // The Chinese label must not appear on the English ticket.
        assertFalse(text.contains("门店"));
        // Exactly one broadcast must arrive, carrying this order's number.
        assertEquals("[T900001]", printed.toString());
    }

    @Test
    public void aJobNoPrinterTakesIsKeptInThePrintCache() {
        // With no printer connected, PrintOrder returns false.
        assertFalse(new PrinterManager(context).PrintOrder(order("T900002"), null, null, null));

        // The failed job is cached: one entry, with this order's number.
        List<OrderDetailBean6> cached = MySQLiteHelper.getInstance(context).getCacheOrder();
        assertEquals(1, cached.size());
        assertEquals("T900002", cached.get(0).getOrder().getOrderNo());
    }
}
