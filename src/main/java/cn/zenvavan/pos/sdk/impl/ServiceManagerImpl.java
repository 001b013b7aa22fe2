/*
 * Bridges the app to a business-provider service. One Binder callback is registered at
 * construction, keyed by the app's package name, and invokeService and getAllServiceProvider
 * requests get their answers back through it. Those answers and local RemoteExceptions both become
 * Messages on a main-looper Handler. handleMessage sends MSG_GETLIST to onGetProviders and MSG_ERR
 * to onError. A callback set with setEventCallback must be present when a message is handled, or
 * the message is only logged.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.ServiceManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizProvider.IBizProviderService;
import cn.zenvavan.service.bizProvider.IEventCallback;

import java.util.List;
import java.util.Map;

class ServiceManagerImpl implements ServiceManager, Handler.Callback, Initializer{
	
	static final String SERVICE_NAME = "service_biz_provider";
	private IBizProviderService mIBizProviderService;
	private WeiposImpl parent;
	private EventCallback mEventCallback;
	/**
	 * Message what codes shared by sendMsg and handleMessage.
	 */
	private static final int MSG_GETLIST = 0;
	private static final int MSG_ERR = 1;
	private Handler mHandler = null;
	
	ServiceManagerImpl(WeiposImpl p) throws DeviceStatusException {
		super();
		parent = p;
		if ( parent.checkWeiposService() ){
			IWeiposService mIWeiposService = parent.getWeiposService();

			try {
				IBinder ret = mIWeiposService.getService(SERVICE_NAME);
				if (ret != null) {
					mIBizProviderService = IBizProviderService.Stub.asInterface(ret);
					if(mIBizProviderService!= null){
						// The package name identifies this app to the service here, in every
						// request and at disconnect.
						mIBizProviderService.setEventCallback(p.getPkgName(), mIEventCallbackImpl);
						mHandler = null;
						mHandler = new Handler(Looper.getMainLooper(), this );
					}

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
	public void invokeService(int transno, String param, Map<String, String> extras,
			String cookie) {
		// The package name is sent as the appKey of the request.
		String appKey = parent.getPkgName();
		
			if(parent.checkWeiposService() && mIBizProviderService != null){

				try {
					mIBizProviderService.invokeService(transno, param, extras, appKey, cookie);
				} catch (RemoteException e) {
					e.printStackTrace();
					sendMsg(MSG_ERR, e.getMessage(), 0);
				}
			}

	}
	
	
	
	
	@Override
	public void setEventCallback(EventCallback callback) {
		// The field is assigned before the null check, so passing null clears any earlier callback
		// and then throws.
		this.mEventCallback = callback;
		if( mEventCallback == null ){
			throw new RuntimeException("回调对象不能为空！");
		}
	}
	
	

	@Override
	public void getAllServiceProvider(int tag) {
		
		if(parent.checkWeiposService() && mIBizProviderService != null){
			try {
				mIBizProviderService.getAllServiceProvider(
						parent.getPkgName(), tag);
			} catch (RemoteException e) {
				e.printStackTrace();
				sendMsg(MSG_ERR, e.getMessage(),0);
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		if( mEventCallback != null){
			
			switch (msg.what) {
			case MSG_GETLIST:
				// arg1 carries the tag the service returned with the list.
				mEventCallback.onGetProviders((List) msg.obj,msg.arg1);
				break;
				
			case MSG_ERR :
				mEventCallback.onError((String) msg.obj);
				break;

			default:
				break;
			}
			
			// Drops the reference to the list or text once it has been dispatched.
			msg.obj=null;
		}else{
			Log.e("ServiceManager", "缺少回调对象！");
		}
		
		return false;
	}

	class IEventCallbackImpl extends IEventCallback.Stub {

		@Override
		public void onGetProviders(List providers, int tag)
				throws RemoteException {
			sendMsg(MSG_GETLIST, providers, tag);
			
		}

		@Override
		public void onError(String errMsg) throws RemoteException {
			sendMsg(MSG_ERR, errMsg, 0);
			
		}
	}
	private IEventCallbackImpl mIEventCallbackImpl = new IEventCallbackImpl();
	
	/**
	 * Packs a what code, payload and int into a Message for the main thread; without a Handler,
	 * meaning the service was not found, it only logs.
	 */
	private void sendMsg(int msg,Object obj,int arg){
		if (mHandler!= null) {

			Message message = mHandler.obtainMessage(msg);
			message.what = msg;
			message.obj = obj;
			message.arg1 = arg;
			
			mHandler.sendMessage(message);
		} else {
			android.util.Log.e("ServiceManager", "缺少Handler！");
		}
	}

	@Override
	public void destory() {
		if( mIBizProviderService!= null){
			try {
				mIBizProviderService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	

}
