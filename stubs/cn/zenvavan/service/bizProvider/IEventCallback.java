// Stand-in for the POS system service's IEventCallback callback interface; the SDK implements its Stub.
package cn.zenvavan.service.bizProvider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IEventCallback extends IInterface {

    void onGetProviders(List providers, int tag) throws RemoteException;

    void onError(String errMsg) throws RemoteException;

    abstract class Stub extends Binder implements IEventCallback {

        public Stub() {
            attachInterface(this, "cn.zenvavan.service.bizProvider.IEventCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
