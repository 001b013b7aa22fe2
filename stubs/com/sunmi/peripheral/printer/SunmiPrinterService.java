// Stand-in for the Sunmi printer service interface; its Stub is the stand-in printer, keeping every command it is sent.
package com.sunmi.peripheral.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface SunmiPrinterService extends IInterface {

    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    void setFontSize(float size, InnerResultCallbcak callback) throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallbcak callback) throws RemoteException;

    /** The stand-in printer: bind it as the service's binder; it keeps what it is sent in {@link #SENT}. */
    class Stub extends Binder implements SunmiPrinterService {

        /** Raw data in the order sent. */
        public static final List<byte[]> SENT = Collections.synchronizedList(new ArrayList<byte[]>());
        public static volatile float fontSize;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The printer behind a bound binder, or null when the binder is not one. */
        public static SunmiPrinterService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof SunmiPrinterService ? (SunmiPrinterService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void setFontSize(float size, InnerResultCallbcak callback) throws RemoteException {
            fontSize = size;
            if (callback != null) {
                callback.onRunResult(true);
            }
        }

        @Override
        public void sendRAWData(byte[] data, InnerResultCallbcak callback) throws RemoteException {
            SENT.add(data.clone());
            if (callback != null) {
                callback.onRunResult(true);
            }
        }
    }
}
