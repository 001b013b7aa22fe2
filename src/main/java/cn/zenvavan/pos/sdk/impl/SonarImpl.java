/*
 * Forwards sonar commands to a service obtained by name and delivers received byte arrays to an
 * OnReceiveListener. The commands are init with a frequency, send, pause, resume and release. The
 * constructor only looks up the service; the separate init(int) call passes it a frequency. Each
 * method does nothing if the lookup failed. Incoming data arrives on a Binder thread, is wrapped
 * in a Message and handled on the main looper, where the current listener gets the raw bytes.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Sonar;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sonar.ISonarCallback;
import cn.zenvavan.service.sonar.ISonarService;

class SonarImpl implements Sonar, Handler.Callback{
	private static final String SERVICE_SONAR = "service_sonar";

	private ISonarService mISonarService;
	private OnReceiveListener mOnReceiveListener;
	private WeiposImpl parent;
	private Handler mHandler = null;

	protected SonarImpl(WeiposImpl p) throws DeviceStatusException {
		super();
		parent = p;
		if ( parent.checkWeiposService() ){
			IWeiposService mIWeiposService = parent.getWeiposService();

			try {
				IBinder ret = mIWeiposService.getService(SERVICE_SONAR);
				if (ret != null) {
					mISonarService = ISonarService.Stub.asInterface(ret);
					mHandler = null;
					// Without this Handler, created only when the service is found, received data
					// is dropped.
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
	public void setOnReceiveListener(OnReceiveListener lsr) {
		// The same Binder callback is registered on every call; only the stored listener decides
		// which code receives the data.
		mOnReceiveListener = lsr;
		if( mISonarService != null){
			try {
				mISonarService.setSonarCallback(mISonarCallbackImpl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void send(byte[] data) {
		if( mISonarService != null){
			try {
				mISonarService.send(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void init(int frequence) {
		if( mISonarService != null){
			try {
				mISonarService.init(frequence);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void pause() {
		if( mISonarService != null){
			try {
				mISonarService.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void resume() {
		if( mISonarService != null){
			try {
				mISonarService.resume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void release() {
		if( mISonarService != null){
			try {
				mISonarService.release();
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}
	}

	class ISonarCallbackImpl extends ISonarCallback.Stub{
		@Override
		public void onReceive(byte[] data) throws RemoteException {
			if( mHandler != null){
				Message msg = mHandler.obtainMessage(0);
				msg.obj = data;
				mHandler.sendMessage(msg);
			}
		}
	}
	private ISonarCallbackImpl mISonarCallbackImpl = new ISonarCallbackImpl();

	@Override
	public boolean handleMessage(Message msg) {
		if (mOnReceiveListener !=null){
			// The cast matches the byte array that ISonarCallbackImpl puts into obj; the message
			// what is unused.
			mOnReceiveListener.onReceive((byte[])msg.obj);
		}
		return false;
	}
}
