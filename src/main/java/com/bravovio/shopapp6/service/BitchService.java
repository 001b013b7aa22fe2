/*
 * Keeps SocketService running and pairs this service with DaemonBitchService. From onCreate a
 * daemon timer checks every 60 s whether a service whose class name contains SocketService is
 * running. If it is not, the check starts SocketService when a user token exists and otherwise
 * opens the app's launch activity. Each start command binds to DaemonBitchService with
 * BIND_IMPORTANT, and both a lost connection and this service's own destruction start and rebind
 * it. The static context set in onCreate is what the timer task uses to start SocketService.
 */
package com.bravovio.shopapp6.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.bravovio.shopapp6.aidl.DaemonAidlInterface;
import com.bravovio.shopapp6.general.GlobalVariable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class BitchService extends Service {
    private static final String TAG = BitchService.class.getName();
    /**
     * Set by the first onCreate and cleared only by disconnectSocket; once null, the timer no
     * longer starts SocketService.
     */
    private static Context mContext;
    /**
     * Milliseconds: 60 * 1000 is one minute, used as both first delay and period; a change affects
     * only timers started afterwards.
     */
    public static int httpRate = 60 * 1000;
    HttpPosOrdersTask mHttpPosOrdersTask;
    MyBinder binder;
    MyConn conn;
    private Timer mHttpTimer = null;
    @Override
    public void onDestroy() {
        // Starting and binding the daemon before super.onDestroy uses conn, which onCreate
        // created.
        this.startService(new Intent(this, DaemonBitchService.class));
        this.bindService(new Intent(this, DaemonBitchService.class), conn, Context.BIND_IMPORTANT);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binds on every start command; conn is already set because onCreate runs before
        // onStartCommand.
        bindService(new Intent(this, DaemonBitchService.class), conn, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    class MyBinder extends DaemonAidlInterface.Stub {
        @Override
        public String getServiceName() {
            return BitchService.class.getSimpleName();
        }
    }

    class MyConn implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the daemon's connection is lost; it is restarted and rebound through the
            // same conn.
            BitchService.this.startService(new Intent(BitchService.this, DaemonBitchService.class));
            BitchService.this.bindService(new Intent(BitchService.this, DaemonBitchService.class), conn, Context.BIND_IMPORTANT);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "BitchService 复活了");
        if (mContext == null) {
            mContext = this;
        }
        binder = new MyBinder();
        conn = new MyConn();
        // Stopping first clears any timer from a previous schedule before startHttpTimer creates a
        // new one, since that method does nothing while a timer exists.
        stopHttpTimerTask();
        startHttpTimer();
    }

    public static Context getScoketService() {
        return mContext;
    }

    public void disconnectSocket() {
        stopHttpTimerTask();
        mContext = null;
    }

    // 取消HTTP定时器
    public void stopHttpTimerTask() {
        if (mHttpTimer != null) {
            Log.e(TAG, "stopTimerTask():取消HTTP定时器");
            mHttpTimer.cancel();
            mHttpTimer = null;
            if (mHttpPosOrdersTask != null) {
                mHttpPosOrdersTask.cancel();
                mHttpPosOrdersTask = null;

            }
        }
    }

    // HTTP定时器
    private void startHttpTimer() {
        if (mHttpTimer == null) {
            Log.e(TAG, "onStart():新建HTTP定时器");
            // A daemon timer thread does not keep the process alive on its own.
            mHttpTimer = new Timer(true);
            mHttpPosOrdersTask = new HttpPosOrdersTask();
            mHttpTimer.schedule(mHttpPosOrdersTask, httpRate, httpRate);
        }
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(1000);
        boolean found = false;
        // A null list gives false.
        if (serviceList != null && mContext != null) {
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                // className is a regex that must match the whole class name: ".*SocketService.*"
                // matches any class name containing SocketService; the loop keeps going after a
                // match and found stays true.
                if (Pattern.matches(className, info.service.getClassName())) {
                    found = true;
                }
            }
        }
        return found;
    }

    // 定时检查SocketService是否存活
    class HttpPosOrdersTask extends TimerTask {

        @Override
        public void run() {

            // 如果Service被杀，重启服务
            if (!isServiceRunning(BitchService.this, ".*SocketService.*")) {
                // 登陆后才允许启动服务
                if (!TextUtils.isEmpty(GlobalVariable.userToken)) {
                    // Needs both a non-empty token and the static context; if either is missing,
                    // SocketService is not started on this tick.
                    if (mContext != null)
                        startService(new Intent(mContext, SocketService.class));
                } else {
                    PackageManager packageManager = getPackageManager();
                    Intent testIntent = packageManager
                            .getLaunchIntentForPackage(getAppProcessName(BitchService.this));
                    startActivity(testIntent);
                }
            }else {
                Log.e(TAG, "service 还活着");
            }
        }
    }

    public static String getAppProcessName(Context context) {
        // The current process is found by matching its pid against the running app processes.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager
                .getRunningAppProcesses();
        if (null != appProcessList) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        // An empty string is returned when the process list is null or has no entry with this pid.
        return "";
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives binding clients no binder.
        return null;
    }
}
