// Stand-in for the POS system's business-provider service interface; its Stub is a device with no providers: it keeps the calls and says so.
package cn.zenvavan.service.bizProvider;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface IBizProviderService extends IInterface {

    String DESCRIPTOR = "cn.zenvavan.service.bizProvider.IBizProviderService";

    void setEventCallback(String pkg, IEventCallback callback) throws RemoteException;

    void invokeService(int transno, String param, Map<String, String> extras, String appKey, String cookie) throws RemoteException;

    void getAllServiceProvider(String pkg, int tag) throws RemoteException;

    void disconnect(String pkg) throws RemoteException;

    class Stub extends Binder implements IBizProviderService {

        /** The invocations, e.g. "invoke:3:{...}". */
        public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
        private final Map<String, IEventCallback> callbacks = new HashMap<>();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBizProviderService asInterface(IBinder binder) {
            // A remote binder gives null here, where generated AIDL code would return a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IBizProviderService ? (IBizProviderService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void setEventCallback(String pkg, IEventCallback callback) {
            callbacks.put(pkg, callback);
        }

        @Override
        public void invokeService(int transno, String param, Map<String, String> extras, String appKey, String cookie) throws RemoteException {
            SENT.add("invoke:" + transno + ":" + param);
            IEventCallback callback = callbacks.get(appKey);
            if (callback != null) {
                callback.onError("No service provider on this device");
            }
        }

        @Override
        public void getAllServiceProvider(String pkg, int tag) throws RemoteException {
            IEventCallback callback = callbacks.get(pkg);
            if (callback != null) {
                callback.onGetProviders(new ArrayList<>(), tag);
            }
        }

        @Override
        public void disconnect(String pkg) {
            callbacks.remove(pkg);
        }
    }
}
