// Stand-in for the Sunmi printer's service connection: hands the bound printer on, and nothing when the binder is no printer.
package com.sunmi.peripheral.printer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class InnerPrinterCallback implements ServiceConnection {

    protected abstract void onConnected(SunmiPrinterService service);

    protected abstract void onDisconnected();

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        SunmiPrinterService service = SunmiPrinterService.Stub.asInterface(binder);
        if (service != null) {
            onConnected(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        onDisconnected();
    }
}
