/*
 * Obtains the scan service by name and starts scans with a timeout, passing its own Binder
 * callback. Results arrive on a Binder thread and are posted to a main-looper Handler. The Handler
 * hands the code and text to the listener from the latest scan call.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.scan.IScanCallback;
import cn.zenvavan.service.scan.IScanService;

class ScannerImpl implements Scanner, Handler.Callback {
	private static final String SERVICE_SCAN = "service_scan";
	private IScanService mIScanService;
	private OnResultListener mOnResultListener;
	private WeiposImpl parent;
	private Handler mHandler = null;

	protected ScannerImpl(WeiposImpl p) throws DeviceStatusException {
		super();
		parent = p;
		if ( parent.checkWeiposService() ){
			IWeiposService mIWeiposService = parent.getWeiposService();

			try {
				IBinder ret = mIWeiposService.getService(SERVICE_SCAN);
				if (ret != null) {
					mIScanService = IScanService.Stub.asInterface(ret);
					mHandler = null;
					// The Handler exists only when the service was found; without it, results from
					// the callback are dropped.
					mHandler = new Handler(Looper.getMainLooper(), this );

				} else {
					parent.sendInitErr("不支持此能力！");
				}

			} catch (RemoteException e) {
				e.printStackTrace();
				parent.sendInitErr(e.getMessage());
			}
		}
	}

	@Override
	public void scan(int timeoutMs, OnResultListener lsr) {
		// The listener is replaced before the call, and handleMessage reads the field at dispatch
		// time, so a pending result from an earlier scan is delivered to this listener.
		mOnResultListener = lsr;
		try {
			if(mIScanService != null){
				mIScanService.scan(timeoutMs,mIScanCallbackImpl);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		if(mOnResultListener!=null){
			mOnResultListener.onResult(msg.arg1, (String)msg.obj);
		}
		return false;
	}


	class IScanCallbackImpl extends IScanCallback.Stub {
		@Override
		public void onResult(int code, String result) throws RemoteException {
			if(mHandler != null){
				// The message what is 0 and unused; arg1 carries the result code and obj the
				// result text.
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = code;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	}

	private IScanCallbackImpl mIScanCallbackImpl = new IScanCallbackImpl();
}
