// Stand-in for the POS system's sonar service interface; its Stub is the stand-in speaker, keeping what it is sent; it hears nothing.
package cn.zenvavan.service.sonar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface ISonarService extends IInterface {

    String DESCRIPTOR = "cn.zenvavan.service.sonar.ISonarService";

    void setSonarCallback(ISonarCallback callback) throws RemoteException;

    void send(byte[] data) throws RemoteException;

    void init(int frequence) throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void release() throws RemoteException;

    class Stub extends Binder implements ISonarService {

        public static final List<byte[]> SENT = Collections.synchronizedList(new ArrayList<byte[]>());

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISonarService asInterface(IBinder binder) {
            // A remote binder gives null here; generated AIDL code returns a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISonarService ? (ISonarService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void setSonarCallback(ISonarCallback callback) {
        }

        @Override
        public void send(byte[] data) {
            SENT.add(data.clone());
        }

        @Override
        public void init(int frequence) {
        }

        @Override
        public void pause() {
        }

        @Override
        public void resume() {
        }

        @Override
        public void release() {
        }
    }
}
