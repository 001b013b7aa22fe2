/*
 * Process-wide Application. In onCreate it records itself for getInstance(), starts HMS, Bugly
 * crash reporting and Tencent MTA statistics, and initializes the image loader with its default
 * configuration. It then obtains the SQLite helper, passes its writable database to
 * delAllOrdersDB, and initializes SPUtil. A static block sets the default header and footer for
 * SmartRefreshLayout when the class loads. It also holds one lazily opened serial port, which
 * getSerialPort() opens and closeSerialPort() releases.
 */
package com.bravovio.shopapp6.application;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import android_serialport_api.SerialPort;

import com.bravovio.shopapp6.R;
import com.bravovio.shopapp6.general.GlobalVariable;
import com.bravovio.shopapp6.utils.DBUtils.MySQLiteHelper;
import com.bravovio.shopapp6.utils.SPUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.IOException;

public class ShopApplication extends MultiDexApplication {

    private String TAG = ShopApplication.class.getName();


    static {
        // Runs once at class load, before onCreate, so layouts created later get a ClassicsHeader
        // coloured with bg_color and color_black_text.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.bg_color, R.color.color_black_text);//全局设置主题颜色
            return new ClassicsHeader(context);//指定为经典Header
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                //指定为经典Footer
                new ClassicsFooter(context).setDrawableSize(20));
    }

    /**
     * Set at the start of onCreate, so getInstance() returns null before that.
     */
    private static ShopApplication instance;
    MySQLiteHelper mySQLiteHelper;
    private String tencentKey = "YOUR_MTA_APP_KEY";
    /**
     * Null until getSerialPort() opens it, and again after closeSerialPort() or a failed open;
     * callers share this one instance.
     */
    private SerialPort mSerialPort = null;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }


    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so getInstance() already returns this application for
        // everything onCreate starts.
        instance = this;
        super.onCreate();

        HMSAgent.init(this);

        // 初始化 Bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);


        // An MtaSDkException here only prints a stack trace, and startup continues with the image
        // loader and database steps.
        try {
            StatConfig.setAppKey(tencentKey);
            StatConfig.setInstallChannel(GlobalVariable.platformKey);
            StatConfig.setDebugEnable(false);


            StatService.startStatService(this, tencentKey, "3.0.1");
        } catch (MtaSDkException e) {
            e.printStackTrace();
        }


        iniImageLoaderWithDefaultConfig();

        // The helper gets the application instance, and its writable database is opened and passed
        // to delAllOrdersDB on every process start.
        mySQLiteHelper = MySQLiteHelper.getInstance(instance);
        MySQLiteHelper.delAllOrdersDB(mySQLiteHelper.getWritableDatabase());

        SPUtil.init(instance);

    }

    public static ShopApplication getInstance() {
        return instance;
    }


    /**
     * 打开串口
     *
     * @return serialPort 串口对象
     */
    public SerialPort getSerialPort() {
        // Opens on the first call only. Each failure below is logged and leaves mSerialPort null,
        // so the method returns null and the next call tries again; callers must check for null.
        if (mSerialPort == null) {
            /* Open the serial port */
            try {
                String path = "/dev/ttyMT1";
                int baudrate = 9600;
                // Native-loading errors are caught along with the permission and I/O exceptions,
                // so a device without the port or library gets null instead of a crash.
                mSerialPort = new SerialPort(new File(path), baudrate, 0);
            } catch (SecurityException e) {
                Log.e(TAG, "getSerialPort():SecurityException---" + e.toString());
                mSerialPort = null;
            } catch (IOException e) {
                Log.e(TAG, "getSerialPort():IOException---" + e.toString());
                e.printStackTrace();
                mSerialPort = null;
            } catch (UnsatisfiedLinkError e) {
                Log.e(TAG, "getSerialPort():UnsatisfiedLinkError---" + e.toString());
                e.printStackTrace();
                mSerialPort = null;
            } catch (NoClassDefFoundError e) {
                Log.e(TAG, "getSerialPort():NoClassDefFoundError---" + e.toString());
                e.printStackTrace();
                mSerialPort = null;
            } catch (ExceptionInInitializerError e) {
                Log.e(TAG, "getSerialPort():ExceptionInInitializerError---" + e.toString());
                e.printStackTrace();
                mSerialPort = null;
            }
        }
        return mSerialPort;
    }

    /**
     * 关闭串口
     */
    public void closeSerialPort() {
        // Closing and then nulling lets a later getSerialPort() reopen the port, and a call with
        // nothing open does nothing.
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
        }
    }


    /**
     * Called from onCreate, and ImageLoader must be initialized before any image is displayed
     * through it.
     */
    public void iniImageLoaderWithDefaultConfig() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(config);
    }

    /**
     * Alternative setup: loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), and the
     * newest queued request goes first (LIFO). Each image is kept in memory at one size only, and
     * disk cache files are named by an MD5 hash.
     */
    public void iniImageLoaderWithCustomConfig() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())

                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)

                .memoryCache(new WeakMemoryCache())
                .writeDebugLogs()
                .memoryCacheSizePercentage(10)
                .memoryCacheSize(100)

                .build();
        ImageLoader.getInstance().init(config);
    }
}
