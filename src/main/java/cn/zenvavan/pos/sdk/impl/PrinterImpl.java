/*
 * Wraps a remote print service, obtained by name from the parent WeiposImpl, and forwards print,
 * feed, cut and raw-data calls to it through Binder. The constructor connects only when the parent
 * reports its service available. Until then, and after destory, the proxy is null and every call
 * does nothing. Failed remote calls and events pushed by the service both become Messages on a
 * main-looper Handler. That Handler calls the OnEventListener with a code and text; errors raised
 * here use code 0.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.print.IEventCallback;
import cn.zenvavan.service.print.IPrintService;

class PrinterImpl implements Printer, Initializer, Handler.Callback {
	static final String SERVICE_PRINT = "service_print";

	/**
	 * Null until init wraps the SERVICE_PRINT Binder, and set back to null by destory; each public
	 * method checks it before calling out.
	 */
	private IPrintService mIPrintService;
	private WeiposImpl parent;
	private OnEventListener mOnEventListener;
	/**
	 * Created only when the print Binder is found; while it is null, sendEventMsg drops every
	 * event.
	 */
	private Handler mHandler = null;

	protected PrinterImpl(WeiposImpl p) throws DeviceStatusException {
		super();
		parent = p;
		
		if (parent.checkWeiposService()) {
			init();
		}
	}

	
	@Override
	public void setOnEventListener(OnEventListener lsr) {
		// The listener is stored before registration, and handleMessage reads this field when it
		// dispatches, so events already queued go to the newest listener.
		mOnEventListener = lsr;
		if ( mIPrintService != null){
			try {
				mIPrintService.setEventCallback(mIEventCallbackImpl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void printText(String text, FontFamily family, FontSize size,
			FontStyle style, Gravity gravity) {

		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				// Enum constants are sent as their ordinal positions, so reordering FontFamily,
				// FontSize, FontStyle or Gravity changes the numbers the service receives.
				mIPrintService.printText(text, family.ordinal(),
						size.ordinal(), style.ordinal(), gravity.ordinal());

			} catch (DeadObjectException e) {
				// DeadObjectException is a RemoteException subclass raised when the service
				// process is gone; it is caught first so it gets its own message.
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数printText异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void startNewLine() {
		// The result of the availability check is not used here, so the call goes ahead whenever
		// the proxy exists.
		parent.checkWeiposService();

		if (mIPrintService != null) {
			try {
				mIPrintService.startNewLine();

			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数startNewLine异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void printQrCode(String code, int width, Gravity gravity) {

		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				mIPrintService.printQrCode(code, width, gravity.ordinal());

			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数printQrCode异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void printImage(byte[] source, Gravity gravity) {

		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				mIPrintService.printImage(source, gravity.ordinal());

			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数printImage异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void cutting() {
		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				mIPrintService.cutting();

			} catch (RemoteException e) {
				// A DeadObjectException also lands in this RemoteException catch, so it reports
				// the generic message.
				e.printStackTrace();
				sendEventMsg(0, "调用函数cutting异常！ " + e.getMessage());
			}
		}
	}

	@Override
	public void feed(int rows) {
		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				mIPrintService.feed(rows);

			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数feed异常！ " + e.getMessage());
			}
		}
	}

	/**
	 * Looks up the print Binder, wraps it in a proxy, connects with the app's package name and
	 * creates the Handler; a missing Binder or a RemoteException is reported through
	 * parent.sendInitErr rather than thrown.
	 */
	private void init() throws DeviceStatusException {

		IWeiposService mIWeiposService = parent.getWeiposService();

		try {
			IBinder ret = mIWeiposService.getService(SERVICE_PRINT);
			if (ret != null) {
				mIPrintService = IPrintService.Stub.asInterface(ret);
				if( mIPrintService != null){
					mIPrintService.connect(parent.getPkgName());
				}
				mHandler = null;
				// The main looper makes listener calls run on the UI thread whichever Binder
				// thread raised the event.
				mHandler = new Handler(Looper.getMainLooper(), this);
			} else {
				parent.sendInitErr("不支持此能力！");
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}

	}
	
	@Override
	public void destory(){
		if( mIPrintService != null){
			try {
				mIPrintService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Clearing the proxy turns every later call into a no-op; the Handler is kept, so events
		// already queued are still delivered.
		mIPrintService=null;
	}


	@Override
	public void goBlackLabel() {
		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				mIPrintService.goBlackLabel();

			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数goBlackLabel异常！ "+ e.getMessage());
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if( mOnEventListener != null){
			mOnEventListener.onEvent(msg.arg1, (String)msg.obj);	
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	/**
	 * Receives service events on a Binder thread and hands them to the main thread through
	 * sendEventMsg.
	 */
	class IEventCallbackImpl extends IEventCallback.Stub {

		@Override
		public void onEvent(int arg1, String obj) throws RemoteException {
			sendEventMsg(arg1, obj);
		}
	}
	/**
	 * Field initializers run before the constructor body, so this is non-null by the time
	 * setOnEventListener passes it to the service.
	 */
	private IEventCallbackImpl mIEventCallbackImpl = new IEventCallbackImpl();
	
	private void sendEventMsg(int arg1, String obj){
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.arg1 = arg1;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void writeData(byte[] data, int cmd) {
		
		parent.checkWeiposService();

		if (mIPrintService != null) {
			try {
				mIPrintService.writeData(data, cmd);

			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数writeData异常！ " + e.getMessage());
			}
		}
	}


	@Override
	public int readData(byte[] buff, int timeout) {
		if (parent.checkWeiposService() && mIPrintService != null) {
			try {
				return mIPrintService.readData(buff, timeout);

			} catch (DeadObjectException e) {
				e.printStackTrace();
				sendEventMsg(0, "服务异常，请稍后调用！ " + e.getMessage());
			} catch (RemoteException e) {
				e.printStackTrace();
				sendEventMsg(0, "调用函数readData异常！ " + e.getMessage());
			}
		}
		// Reached when the service is unavailable or the read failed; the caller gets 0 in both
		// cases.
		return 0;
	}

}
