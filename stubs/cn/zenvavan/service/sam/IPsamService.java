// Stand-in for the POS system's PSAM service interface; its Stub is the stand-in card, answering with random bytes.
package cn.zenvavan.service.sam;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.security.SecureRandom;

public interface IPsamService extends IInterface {

    String DESCRIPTOR = "cn.zenvavan.service.sam.IPsamService";

    void connect(String pkg) throws RemoteException;

    byte[] getRamdom() throws RemoteException;

    void disconnect(String pkg) throws RemoteException;

    class Stub extends Binder implements IPsamService {

        private final SecureRandom random = new SecureRandom();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPsamService asInterface(IBinder binder) {
            // A remote binder gives null here; generated AIDL code returns a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPsamService ? (IPsamService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void connect(String pkg) {
        }

        /** Eight random bytes, as a card's challenge. */
        @Override
        public byte[] getRamdom() {
            byte[] bytes = new byte[8];
            random.nextBytes(bytes);
            return bytes;
        }

        @Override
        public void disconnect(String pkg) {
        }
    }
}
