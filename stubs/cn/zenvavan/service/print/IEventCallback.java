// Stand-in for the POS system service's IEventCallback callback interface; the SDK implements its Stub.
package cn.zenvavan.service.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IEventCallback extends IInterface {

    void onEvent(int what, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IEventCallback {

        public Stub() {
            attachInterface(this, "cn.zenvavan.service.print.IEventCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
