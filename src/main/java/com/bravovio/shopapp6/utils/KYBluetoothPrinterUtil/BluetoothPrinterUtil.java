package com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.bean.CallCenterIMBean;
import com.bravovio.shopapp6.bean.DailyDataBean;
import com.bravovio.shopapp6.bean.OrderDetailBean6;
import com.bravovio.shopapp6.bean.OrderPrintCommon;
import com.bravovio.shopapp6.dialog.SelectPrinterDialog;
import com.bravovio.shopapp6.event.PrintReconnectEvent;
import com.bravovio.shopapp6.print.template.CCDailyFormatUtil;
import com.bravovio.shopapp6.print.template.HighRaidWay;
import com.bravovio.shopapp6.printerManager.PrintTicketMgr;
import com.bravovio.shopapp6.utils.ByteHexUtil;
import com.bravovio.shopapp6.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * An ESC/POS receipt printer over Bluetooth (serial port profile). Also holds the ESC/POS commands
 * the ticket templates put into the text, and turns a ticket text into the bytes a printer takes.
 */
public class BluetoothPrinterUtil {

    /**
     * This is the standard Serial Port Profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * 0 ESC @ init, 1-3 ESC a align left/center/right, 4 and 5 GS ! double/normal size, 6 and 7
     * ESC E bold on/off.
     */
    public static byte[][] byteCommands = {
            {0x1B, 0x40},
            {0x1B, 0x61, 0x00}, {0x1B, 0x61, 0x01}, {0x1B, 0x61, 0x02},
            {0x1D, 0x21, 0x11}, {0x1D, 0x21, 0x00},
            {0x1B, 0x45, 0x01}, {0x1B, 0x45, 0x00}};

    /**
     * Large and normal text size (GS ! n); the print setting replaces them by paper width.
     */
    public static byte[][] sizeCommands = {{0x1D, 0x21, 0x01}, {0x1D, 0x21, 0x00}};

    /**
     * The commands travel inside template text. All their bytes are below 0x80, so GBK encoding in
     * escPosBytes gives the same bytes back.
     */
    public static final String ALIGN_LEFT_STRING = new String(byteCommands[1]);
    public static final String ALIGN_CENTER_STRING = new String(byteCommands[2]);
    public static final String ALIGN_RIGHT_STRING = new String(byteCommands[3]);

    public interface onPrinterListener {
        void onSearchListenr(String name, String mac);

        /**
         * 1 connected, 0 failed.
         */
        void onConnectListenr(int flag);

        void onWriterResultListenr(int flag);
    }

    protected final Context mContext;
    /**
     * Appended to the preference keys that remember the printer ("bluetooth_ok" ...).
     */
    protected String spSuffix = "";
    /**
     * Listener callbacks are posted to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private onPrinterListener mListener;
    private BroadcastReceiver mSearchReceiver;
    /**
     * The connections of the process by spSuffix, so every dialog's helper prints on the printer
     * that any of them connected.
     */
    private static final Map<String, BluetoothSocket> sockets = new HashMap<>();

    public BluetoothPrinterUtil(Context context) {
        mContext = context;
    }

    public void setOnPrinterListener(onPrinterListener listener) {
        mListener = listener;
    }

    /**
     * Reports the paired devices, then each device discovery finds.
     */
    public void StartSearch() {
        // This is null on a device without Bluetooth.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            // Paired devices come first. Discovery may report them again, so the listener can see
            // a device twice.
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                found(device);
            }
            // The receiver is registered only once until CancelSearch, so repeated searches do not
            // register it again.
            if (mSearchReceiver == null) {
                mSearchReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        found((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
                    }
                };
                mContext.registerReceiver(mSearchReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            }
            adapter.startDiscovery();
        } catch (SecurityException e) {
            Log.e("BluetoothPrinterUtil", "search: " + e.getMessage());
        }
    }

    private void found(BluetoothDevice device) {
        if (device != null && mListener != null) {
            mListener.onSearchListenr(device.getName(), device.getAddress());
        }
    }

    public void CancelSearch() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Log.e("BluetoothPrinterUtil", "cancel: " + e.getMessage());
        }
        if (mSearchReceiver != null) {
            mContext.unregisterReceiver(mSearchReceiver);
            mSearchReceiver = null;
        }
    }

    /**
     * Connects on a worker thread; the result goes to onConnectListenr on the main thread. A
     * printer that connects is remembered for the reconnect at the next start.
     */
    public void StartConnect(final String name, final String mac) {
        new Thread() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    // Discovery is cancelled first because it slows down a connect.
                    adapter.cancelDiscovery();
                    // A missing adapter or a malformed mac throws here. The exception is caught
                    // and reported as a failed connect.
                    BluetoothSocket socket = adapter.getRemoteDevice(mac).createRfcommSocketToServiceRecord(SPP_UUID);
                    // connect blocks, which is why all of this runs on a worker thread.
                    socket.connect();
                    synchronized (sockets) {
                        sockets.put(spSuffix, socket);
                        // The init command is written under the lock, so no ticket write
                        // interleaves with it.
                        socket.getOutputStream().write(byteCommands[0]);
                    }
                    // The printer is remembered only after a successful connect.
                    SPUtil.setBoolean("bluetooth_ok" + spSuffix, true);
                    SPUtil.setString("bluetooth_name" + spSuffix, name);
                    SPUtil.setString("bluetooth_mac" + spSuffix, mac);
                    connected = true;
                } catch (Exception e) {
                    Log.e("BluetoothPrinterUtil", "connect " + mac + ": " + e.getMessage());
                }
                final int flag = connected ? 1 : 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onConnectListenr(flag);
                        }
                    }
                });
                if (connected) {
                    // The reconnect event lets the print cache be printed again.
                    EventBus.getDefault().post(new PrintReconnectEvent());
                }
            }
        }.start();
    }

    public void Disconnect() {
        synchronized (sockets) {
            // The socket is removed under the lock, so a writer sees null rather than a socket
            // being closed.
            BluetoothSocket socket = sockets.remove(spSuffix);
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e("BluetoothPrinterUtil", "close: " + e.getMessage());
            }
        }
    }

    public boolean getConnectStatus() {
        synchronized (sockets) {
            BluetoothSocket socket = sockets.get(spSuffix);
            return socket != null && socket.isConnected();
        }
    }

    /**
     * Sends a ticket text; a failed write drops the connection.
     */
    protected boolean write(String text) {
        // The lock is held for the whole write. Tickets from different helpers never interleave on
        // one printer.
        synchronized (sockets) {
            BluetoothSocket socket = sockets.get(spSuffix);
            if (socket == null) {
                return false;
            }
            try {
                OutputStream out = socket.getOutputStream();
                // The whole ticket is converted first and sent in one write.
                out.write(escPosBytes(text));
                out.flush();
                return true;
            } catch (IOException e) {
                Log.e("BluetoothPrinterUtil", "write: " + e.getMessage());
            }
        }
        // This is reached only after an IOException. After that, getConnectStatus reports false.
        Disconnect();
        return false;
    }

    public void PrintTextWithTestString() {
        write(testText(mContext));
    }

    /**
     * Prints the tickets of a job; on success the result is broadcast as the other printers do, a
     * failure goes to onWriterResultListenr.
     */
    public boolean PrintTextWithBean(OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon, int type, int printNum) {
        if (orderDetail == null && callCenter == null && dailyData == null && orderPrintCommon == null) {
            return false;
        }
        // type is the number of customer copies.
        boolean isSuccess = write(ticketText(mContext, orderDetail, callCenter, dailyData, orderPrintCommon, type, printNum));
        if (isSuccess) {
            sendPrintedBroadcast(mContext, orderDetail, callCenter);
        } else if (mListener != null) {
            mListener.onWriterResultListenr(0);
        }
        return isSuccess;
    }

    public static String testText(Context context) {
        return context.getResources().getString(R.string.print_title) + "\r\n" + CCDailyFormatUtil.TestPrinterToString(context);
    }

    /**
     * The text of a job for an ESC/POS printer: the shop and rider copies, then per customer copy
     * (1 to type) the notice, the order, the daily settlement and the statistics that are given.
     */
    public static String ticketText(Context context, OrderDetailBean6 orderDetail, CallCenterIMBean callCenter, DailyDataBean dailyData, OrderPrintCommon orderPrintCommon, int type, int printNum) {
        // The shop and rider part is built once, whatever type is. A type of 0 leaves only that
        // part.
        StringBuilder text = new StringBuilder(PrintTicketMgr.shopTicket(context, orderDetail, false));
        for (int i = 1; i < type + 1; i++) {
            if (callCenter != null) {
                text.append(CCDailyFormatUtil.wrapLines(2)).append(CCDailyFormatUtil.CCIMPrinterToString(context, callCenter)).append(CCDailyFormatUtil.wrapLines(4));
            }
            if (orderDetail != null) {
                // A horse order prints its own ticket whatever the is_print_user_ticket setting.
                if (orderDetail.getOrder().isHorsePrint) {
                    text.append(PrintTicketMgr.createHorseTicket(context, orderDetail)).append(CCDailyFormatUtil.wrapLines(3));
                } else if (SPUtil.getBoolean("is_print_user_ticket", false)) {
                    // i is the copy number, from 1 to type.
                    text.append(PrintTicketMgr.createOrderData(context, orderDetail, SelectPrinterDialog.isPrintProductName(printNum, i))).append(CCDailyFormatUtil.wrapLines(3));
                }
            }
            if (dailyData != null) {
                text.append(CCDailyFormatUtil.PrintDaySettlement(context, dailyData)).append(CCDailyFormatUtil.wrapLines(3));
            }
            if (orderPrintCommon != null) {
                text.append(HighRaidWay.StatisticsTicket(context, orderPrintCommon)).append(CCDailyFormatUtil.wrapLines(3));
            }
        }
        return text.toString();
    }

    /**
     * Text in GBK, the column widths being counted in GB2312 bytes; what stands between "abz"
     * markers is hex of raw bytes (images).
     */
    public static byte[] escPosBytes(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A limit of -1 keeps trailing empty parts, so the text and hex alternation holds.
        // "Aabz1B40abzB" gives ["A", "1B40", "B"], and the odd indexes hold the hex.
        String[] parts = text.split("abz", -1);
        for (int i = 0; i < parts.length; i++) {
            byte[] b = i % 2 == 1 ? ByteHexUtil.hex2byte(parts[i]) : null;
            // When hex2byte gives null, the part is written as text.
            if (b == null) {
                b = parts[i].getBytes(Charset.forName("GBK"));
            }
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /**
     * The local print-done broadcast: "CALL_CENTER_PRINT" with the notice id for a notice,
     * "print_text_action" with the order number otherwise.
     */
    public static void sendPrintedBroadcast(Context context, OrderDetailBean6 orderDetail, CallCenterIMBean callCenter) {
        Intent intent = new Intent();
        intent.putExtra("print_text_result", "1");
        if (callCenter != null) {
            intent.setAction("CALL_CENTER_PRINT");
            // For a notice, orderNo carries the notice id.
            intent.putExtra("orderNo", callCenter.getNoticeId());
            intent.putExtra("storeId", callCenter.getStoreId());
            intent.putExtra("noticeId", callCenter.getNoticeId());
            intent.putExtra("type", callCenter.getType());
        } else {
            intent.setAction("print_text_action");
            // With neither bean given, orderNo is "".
            intent.putExtra("orderNo", orderDetail != null ? orderDetail.getOrder().getOrderNo() : "");
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
