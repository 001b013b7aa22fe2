/*
 * Runs as one half of a mutually bound pair with BitchService. Each start binds BitchService, and
 * when that binding drops it starts and rebinds it, unless disconnectSocket has cleared the static
 * context first. The binder it hands out only reports its own class name.
 */
package com.bravovio.shopapp6.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bravovio.shopapp6.aidl.DaemonAidlInterface;

/**
 * Partner of BitchService: BitchService binds this service, and this one binds BitchService back and
 * starts it again whenever that connection drops.
 */
public class DaemonBitchService extends Service {
    /**
     * Set to the first instance created. It is also the switch that onServiceDisconnected checks,
     * cleared by disconnectSocket and read through getScoketService.
     */
    private static Context mContext;
    MyBinder binder;
    MyConn conn;

    @Override
    public void onCreate() {
        super.onCreate();
        if (mContext == null) {
            mContext = this;
        }
        binder = new MyBinder();
        conn = new MyConn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, BitchService.class), conn, Context.BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // binding again.
        return START_STICKY;
    }

    class MyBinder extends DaemonAidlInterface.Stub {
        @Override
        public String getServiceName() {
            return DaemonBitchService.class.getSimpleName();
        }
    }

    class MyConn implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once disconnectSocket has cleared the context the partner is left stopped.
            if (mContext != null) {
                DaemonBitchService.this.startService(new Intent(DaemonBitchService.this, BitchService.class));
                // Rebinding with the same connection object keeps this callback armed for the next
                // drop.
                DaemonBitchService.this.bindService(new Intent(DaemonBitchService.this, BitchService.class), conn, Context.BIND_IMPORTANT);
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    }

    public static Context getScoketService() {
        return mContext;
    }

    public void disconnectSocket() {
        mContext = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
