// Stand-in for the POS system's print service interface; its Stub is the stand-in printer, keeping every command in PRINTED.
package cn.zenvavan.service.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface IPrintService extends IInterface {

    String DESCRIPTOR = "cn.zenvavan.service.print.IPrintService";

    void connect(String pkg) throws RemoteException;

    void disconnect(String pkg) throws RemoteException;

    void setEventCallback(IEventCallback callback) throws RemoteException;

    /** family, size, style and gravity are the ordinals of the SDK's Printer enums. */
    void printText(String text, int family, int size, int style, int gravity) throws RemoteException;

    void startNewLine() throws RemoteException;

    void printQrCode(String code, int width, int gravity) throws RemoteException;

    void printImage(byte[] source, int gravity) throws RemoteException;

    void cutting() throws RemoteException;

    void feed(int rows) throws RemoteException;

    void goBlackLabel() throws RemoteException;

    void writeData(byte[] data, int cmd) throws RemoteException;

    int readData(byte[] buff, int timeout) throws RemoteException;

    class Stub extends Binder implements IPrintService {

        /** Everything printed, one line a command, e.g. "text:0,1,0,0:Order 12". */
        public static final List<String> PRINTED = Collections.synchronizedList(new ArrayList<String>());

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrintService asInterface(IBinder binder) {
            // A remote binder gives null here, where generated AIDL code would return a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPrintService ? (IPrintService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void connect(String pkg) {
            PRINTED.add("connect:" + pkg);
        }

        @Override
        public void disconnect(String pkg) {
            PRINTED.add("disconnect:" + pkg);
        }

        @Override
        public void setEventCallback(IEventCallback callback) {
        }

        @Override
        public void printText(String text, int family, int size, int style, int gravity) {
            PRINTED.add("text:" + family + "," + size + "," + style + "," + gravity + ":" + text);
        }

        @Override
        public void startNewLine() {
            PRINTED.add("newLine");
        }

        @Override
        public void printQrCode(String code, int width, int gravity) {
            PRINTED.add("qrcode:" + width + "," + gravity + ":" + code);
        }

        @Override
        public void printImage(byte[] source, int gravity) {
            PRINTED.add("image:" + gravity + ":" + source.length);
        }

        @Override
        public void cutting() {
            PRINTED.add("cut");
        }

        @Override
        public void feed(int rows) {
            PRINTED.add("feed:" + rows);
        }

        @Override
        public void goBlackLabel() {
            PRINTED.add("blackLabel");
        }

        @Override
        public void writeData(byte[] data, int cmd) {
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                hex.append(String.format("%02X", b));
            }
            PRINTED.add("data:" + cmd + ":" + hex);
        }

        /** The stand-in printer has nothing to report. */
        @Override
        public int readData(byte[] buff, int timeout) {
            return 0;
        }
    }
}
