/*
 * Holds the process-wide connection to the device service. as returns the single instance, and
 * init binds the service. The binding callbacks store or clear the binder, which getWeiposService
 * hands to the parts the open methods create. Init reports success through the listener either at
 * once, when already bound, or in onServiceConnected. A failed bind or an empty binder is reported
 * through sendInitErr on the main thread, and a later init replaces the stored listener.
 */
package cn.zenvavan.pos.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.ServiceManager;
import cn.zenvavan.pos.sdk.Sonar;
import cn.zenvavan.pos.sdk.Weipos;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;

/**
 * The one Weipos of the process: binds the device service, reports the result to the init
 * listener on the main thread, and opens each part (the *Impl classes beside it) on that service.
 */
public class WeiposImpl implements Weipos, ServiceConnection {
	static final String SERVICE_PACKAGE = "cn.zenvavan.service";
	static final String SERVICE_ACTION = "cn.zenvavan.service.IWeiposService";

	private static WeiposImpl instance;

	private Context mContext;
	private OnInitListener mOnInitListener;
	private IWeiposService mIWeiposService;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so two threads calling at once cannot create two instances.
	 */
	public static synchronized WeiposImpl as() {
		if (instance == null) {
			instance = new WeiposImpl();
		}
		return instance;
	}

	@Override
	public void init(Context context, OnInitListener listener) {
		// Prefers the application context, falling back to the given one when that is null.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mOnInitListener = listener;
		// Already connected: report success right away, on the caller's thread, without binding
		// again.
		if (mIWeiposService != null) {
			listener.onInitOk();
			return;
		}
		Intent intent = new Intent(SERVICE_ACTION);
		intent.setPackage(SERVICE_PACKAGE);
		boolean bound;
		try {
			// A SecurityException from the bind counts as a failed bind instead of escaping init.
			bound = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			bound = false;
		}
		if (!bound) {
			sendInitErr("设备服务不存在！");
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mIWeiposService = service == null ? null : IWeiposService.Stub.asInterface(service);
		if (mIWeiposService == null) {
			sendInitErr("设备服务不存在！");
		} else if (mOnInitListener != null) {
			mOnInitListener.onInitOk();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After a disconnect, getWeiposService throws and checkWeiposService is false until the
		// service connects again.
		mIWeiposService = null;
	}

	@Override
	public String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	@Override
	public Printer openPrinter() throws DeviceStatusException {
		return new PrinterImpl(this);
	}

	@Override
	public Scanner openScanner() throws DeviceStatusException {
		return new ScannerImpl(this);
	}

	@Override
	public Sonar openSonar() throws DeviceStatusException {
		return new SonarImpl(this);
	}

	@Override
	public PsamManager openPsamManager() throws DeviceStatusException {
		return new PsamManagerImpl(this);
	}

	@Override
	public ServiceManager openServiceManager() throws DeviceStatusException {
		return new ServiceManagerImpl(this);
	}

	boolean checkWeiposService() {
		return mIWeiposService != null;
	}

	IWeiposService getWeiposService() throws DeviceStatusException {
		if (mIWeiposService == null) {
			throw new DeviceStatusException("设备服务未连接！");
		}
		return mIWeiposService;
	}

	String getPkgName() {
		return mContext.getPackageName();
	}

	/**
	 * Posting to the main looper means onError runs on the main thread and uses whichever listener
	 * is stored when it runs.
	 */
	void sendInitErr(final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnInitListener != null) {
					mOnInitListener.onError(msg);
				}
			}
		});
	}
}
