// Stand-in for the POS system service's ISonarCallback callback interface; the SDK implements its Stub.
package cn.zenvavan.service.sonar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISonarCallback extends IInterface {

    void onReceive(byte[] data) throws RemoteException;

    abstract class Stub extends Binder implements ISonarCallback {

        public Stub() {
            attachInterface(this, "cn.zenvavan.service.sonar.ISonarCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
