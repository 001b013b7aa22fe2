// Stand-in for the POS system's scan service interface; its Stub is the stand-in scanner with nothing in view: it keeps the requests, reads no code.
package cn.zenvavan.service.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface IScanService extends IInterface {

    String DESCRIPTOR = "cn.zenvavan.service.scan.IScanService";

    void scan(int timeoutMs, IScanCallback callback) throws RemoteException;

    class Stub extends Binder implements IScanService {

        /** The timeouts of the scans asked for. */
        public static final List<Integer> REQUESTS = Collections.synchronizedList(new ArrayList<Integer>());

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanService asInterface(IBinder binder) {
            // A remote binder gives null here; generated AIDL code returns a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IScanService ? (IScanService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void scan(int timeoutMs, IScanCallback callback) {
            REQUESTS.add(timeoutMs);
        }
    }
}
