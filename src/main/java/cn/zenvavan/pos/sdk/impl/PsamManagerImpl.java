/*
 * Connects to the PSAM service by name at construction, using the app's package name. It exposes
 * the service's random-number call and disconnects on destory. Each call first checks the parent's
 * service and the proxy, so when the lookup failed the methods do nothing.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sam.IPsamService;

class PsamManagerImpl implements PsamManager, Initializer{
	static final String SERVICE_NAME = "service_psam";
	private IPsamService mIPsamService;
	private WeiposImpl parent;
	
	PsamManagerImpl(WeiposImpl p) throws DeviceStatusException {
		super();
		parent = p;
		if ( parent.checkWeiposService() ){
			IWeiposService mIWeiposService = parent.getWeiposService();

			try {
				IBinder ret = mIWeiposService.getService(SERVICE_NAME);
				if (ret != null) {
					mIPsamService = IPsamService.Stub.asInterface(ret);
					mIPsamService.connect(p.getPkgName());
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
	public byte[] getRamdom() {
		if(parent.checkWeiposService() && mIPsamService != null){
			try {
				return mIPsamService.getRamdom();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return null;
	}
	
	@Override
	public void destory(){
		// Disconnect is skipped when the parent check fails, and the proxy stays set either way.
		if(parent.checkWeiposService() && mIPsamService != null){
			try {
				mIPsamService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
