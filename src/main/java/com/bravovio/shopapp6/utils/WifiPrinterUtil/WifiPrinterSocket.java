package com.bravovio.shopapp6.utils.WifiPrinterUtil;

import android.content.Context;
import android.util.Log;

import com.bravovio.shopapp6.event.PrintReconnectEvent;
import com.bravovio.shopapp6.utils.KYBluetoothPrinterUtil.BluetoothPrinterUtil;
import com.bravovio.shopapp6.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The network ESC/POS printer: one TCP connection for the whole process, to the "printerIp"
 * setting, port 9100. Connecting and sending block, so they run off the main thread.
 */
public class WifiPrinterSocket {
    /**
     * These are static, so every instance shares one connection. Access goes through the
     * WifiPrinterSocket.class lock.
     */
    private static Socket socket;
    private static OutputStream out;

    /**
     * Reconnects, off the main thread, to the printer saved in the settings when none is connected.
     */
    public WifiPrinterSocket(Context context) {
        final String ip = SPUtil.getString("printerIp", "");
        // An empty IP means no printer is saved, and nothing is tried.
        if (!isConnected() && !ip.isEmpty()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        ContentPrinter(ip, 9100);
                    } catch (IOException e) {
                        Log.e("WifiPrinterSocket", "connect " + ip + ": " + e.getMessage());
                    }
                }
            }.start();
        }
    }

    /**
     * Only the local socket state is checked. A printer that went away counts as connected until a
     * write fails.
     */
    public static synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Connects in place of any earlier connection and initialises the printer (ESC @); true when
     * it is ready.
     */
    public boolean ContentPrinter(String ip, int port) throws IOException {
        Socket s = new Socket();
        // The connect happens outside the lock, so a slow attempt of up to 5 s does not hold up
        // print or disconnect.
        s.connect(new InetSocketAddress(ip, port), 5000);
        synchronized (WifiPrinterSocket.class) {
            if (socket != null) {
                socket.close();
            }
            socket = s;
            out = s.getOutputStream();
            out.write(BluetoothPrinterUtil.byteCommands[0]);
            out.flush();
        }
        // The event is posted only after the new stream is in place.
        EventBus.getDefault().post(new PrintReconnectEvent());
        // A failed connect throws instead of returning false.
        return true;
    }

    public static void disconnect() {
        synchronized (WifiPrinterSocket.class) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e("WifiPrinterSocket", "close: " + e.getMessage());
            }
            socket = null;
            out = null;
        }
    }

    /**
     * Sends a ticket text as ESC/POS bytes; a failed send drops the connection.
     */
    public static boolean print(String text) {
        synchronized (WifiPrinterSocket.class) {
            if (out == null) {
                return false;
            }
            try {
                out.write(BluetoothPrinterUtil.escPosBytes(text));
                out.flush();
                return true;
            } catch (IOException e) {
                Log.e("WifiPrinterSocket", "print: " + e.getMessage());
            }
        }
        // The connection is dropped after a failed write, so the next WifiPrinterSocket created
        // reconnects.
        disconnect();
        return false;
    }
}
