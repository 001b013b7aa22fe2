// Stand-in for the POS system service's IScanCallback callback interface; the SDK implements its Stub.
package cn.zenvavan.service.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScanCallback extends IInterface {

    void onResult(int code, String result) throws RemoteException;

    abstract class Stub extends Binder implements IScanCallback {

        public Stub() {
            attachInterface(this, "cn.zenvavan.service.scan.IScanCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
