// Stand-in for the POS system service; its Stub is the stand-in device, handing out the stand-in print, PSAM, scan, provider and sonar services by name.
package cn.zenvavan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.zenvavan.service.bizProvider.IBizProviderService;
import cn.zenvavan.service.print.IPrintService;
import cn.zenvavan.service.sam.IPsamService;
import cn.zenvavan.service.scan.IScanService;
import cn.zenvavan.service.sonar.ISonarService;

import java.util.HashMap;
import java.util.Map;

public interface IWeiposService extends IInterface {

    String DESCRIPTOR = "cn.zenvavan.service.IWeiposService";

    /** The binder of a named service, or null when the device has none by that name. */
    IBinder getService(String name) throws RemoteException;

    class Stub extends Binder implements IWeiposService {

        private final Map<String, IBinder> services = new HashMap<>();

        public Stub() {
            attachInterface(this, DESCRIPTOR);
            services.put("service_print", new IPrintService.Stub());
            services.put("service_psam", new IPsamService.Stub());
            services.put("service_scan", new IScanService.Stub());
            services.put("service_biz_provider", new IBizProviderService.Stub());
            services.put("service_sonar", new ISonarService.Stub());
        }

        public static IWeiposService asInterface(IBinder binder) {
            // A remote binder gives null here, where generated AIDL code would return a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWeiposService ? (IWeiposService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public IBinder getService(String name) {
            return services.get(name);
        }
    }
}
