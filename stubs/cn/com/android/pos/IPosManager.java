// Stand-in for the HI98 "pos" system service interface; its Stub is the stand-in device, keeping what it is sent and reading nothing back.
package cn.com.android.pos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public interface IPosManager extends IInterface {

    String DESCRIPTOR = "cn.com.android.pos.IPosManager";

    int OpenSpCommPort() throws RemoteException;

    void CloseSpCommPort() throws RemoteException;

    int SetSpCommPortParams(byte[] params, int len) throws RemoteException;

    int ReadSpCommPort(byte[] buf, int len) throws RemoteException;

    int WriteSpCommPort(byte[] buf, int len) throws RemoteException;

    void FlushSpCommPort() throws RemoteException;

    int OpenUsbTtyPort(int index) throws RemoteException;

    void CloseUsbTtyPort(int index) throws RemoteException;

    int SetUsbTtyPortParams(int index, byte[] params, int len) throws RemoteException;

    int ReadUsbTtyPort(int index, byte[] buf, int len) throws RemoteException;

    int WriteUsbTtyPort(int index, byte[] buf, int len) throws RemoteException;

    int FlushUsbTtyPort(int index) throws RemoteException;

    int TcdrainUsbTtyPort(int index) throws RemoteException;

    boolean OpenPosScanBar() throws RemoteException;

    boolean ClosePosScanBar() throws RemoteException;

    int ReadPosScanBar(byte[] data, int timeout) throws RemoteException;

    int SetPosScanBarParams(byte[] data, int timeout) throws RemoteException;

    int GetBatteryVoltage() throws RemoteException;

    int SetPrintVoltage(String state) throws RemoteException;

    void setHI98Time(int year, int month, int day, int hour, int minute, int second) throws RemoteException;

    /** The stand-in device: register it as the "pos" service; it keeps each call in {@link #SENT}, written bytes as hex. */
    class Stub extends Binder implements IPosManager {

        public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
        /** Reported battery voltage (µV): a full battery, so printing is not refused for low power. */
        public static volatile int batteryVoltage = 4200000;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder, or null when there is none. */
        public static IPosManager asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so this stub gives null for
            // it, unlike a generated AIDL Stub, which wraps such a binder in a proxy that forwards
            // calls.
            return local instanceof IPosManager ? (IPosManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static int write(String port, byte[] buf, int len) {
            int n = Math.min(len, buf.length);
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < n; i++) {
                hex.append(String.format("%02X", buf[i]));
            }
            SENT.add("write:" + port + ":" + hex);
            return n;
        }

        @Override
        public int OpenSpCommPort() {
            SENT.add("open:sp");
            return 0;
        }

        @Override
        public void CloseSpCommPort() {
            SENT.add("close:sp");
        }

        @Override
        public int SetSpCommPortParams(byte[] params, int len) {
            SENT.add("params:sp:" + Arrays.toString(Arrays.copyOf(params, Math.min(len, params.length))));
            return 0;
        }

        /** Nothing to read: -1 ends the caller's read at once (0 would have it poll until its time-out). */
        @Override
        public int ReadSpCommPort(byte[] buf, int len) {
            return -1;
        }

        @Override
        public int WriteSpCommPort(byte[] buf, int len) {
            return write("sp", buf, len);
        }

        @Override
        public void FlushSpCommPort() {
            SENT.add("flush:sp");
        }

        @Override
        public int OpenUsbTtyPort(int index) {
            SENT.add("open:usb" + index);
            return 0;
        }

        @Override
        public void CloseUsbTtyPort(int index) {
            SENT.add("close:usb" + index);
        }

        @Override
        public int SetUsbTtyPortParams(int index, byte[] params, int len) {
            SENT.add("params:usb" + index + ":" + Arrays.toString(Arrays.copyOf(params, Math.min(len, params.length))));
            return 0;
        }

        @Override
        public int ReadUsbTtyPort(int index, byte[] buf, int len) {
            return 0;
        }

        @Override
        public int WriteUsbTtyPort(int index, byte[] buf, int len) {
            return write("usb" + index, buf, len);
        }

        @Override
        public int FlushUsbTtyPort(int index) {
            SENT.add("flush:usb" + index);
            return 0;
        }

        @Override
        public int TcdrainUsbTtyPort(int index) {
            return 0;
        }

        @Override
        public boolean OpenPosScanBar() {
            SENT.add("open:scanbar");
            return true;
        }

        @Override
        public boolean ClosePosScanBar() {
            SENT.add("close:scanbar");
            return true;
        }

        @Override
        public int ReadPosScanBar(byte[] data, int timeout) {
            return 0;
        }

        @Override
        public int SetPosScanBarParams(byte[] data, int timeout) {
            SENT.add("params:scanbar:" + Arrays.toString(data));
            return 0;
        }

        @Override
        public int GetBatteryVoltage() {
            return batteryVoltage;
        }

        @Override
        public int SetPrintVoltage(String state) {
            SENT.add("printVoltage:" + state);
            return 0;
        }

        @Override
        public void setHI98Time(int year, int month, int day, int hour, int minute, int second) {
            SENT.add(String.format("time:%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second));
        }
    }
}
