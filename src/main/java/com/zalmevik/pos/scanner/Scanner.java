/*
 * Drives a barcode scanner through the system "pos" service. Scanner_Open and Scanner_Close switch
 * the device on and off. Scanner_ReadData flushes pending data, sends the power-on and then start
 * control sequences through the parameter call, waits one second, and reads. Every remote call
 * yields SCANNER_ERROR when the service handle is null or a RemoteException is thrown.
 */
package com.zalmevik.pos.scanner;

import android.os.RemoteException;
import android.os.ServiceManager;

import cn.com.android.pos.IPosManager;

public class Scanner {
	/*自定义条码（上电/掉电/开启/停止）*/
	private final byte[] ScanerPowerOn={(byte)0xAA,(byte)0xCC,(byte)0xDD,(byte)0x01}; 
	private final byte[] ScanerPowerOff={(byte)0xAA,(byte)0xCC,(byte)0xDD,(byte)0x02}; 
	private final byte[] ScanerStart={(byte)0xAA,(byte)0xCC,(byte)0xDD,(byte)0x03}; 
	private final byte[] ScanerStop={(byte)0xAA,(byte)0xCC,(byte)0xDD,(byte)0x04};
	/**
	 * Proxy for the "pos" service; null when the lookup finds no service, which each call checks
	 * before use.
	 */
	private IPosManager mIPosManager = null;
	
	//构造函数Scanner();
	public Scanner(){
	    //初始化私有变量
		mIPosManager = IPosManager.Stub.asInterface(ServiceManager.getService("pos"));
	}
	
	/**
	 * These are instance constants, not static, so referring to them needs a Scanner object.
	 */
	public final int SCANNER_OK = 0;
	public final int SCANNER_ERROR = -1;
	
	public int Scanner_Open(){
		int result=SCANNER_OK;
		boolean open = false;
		if (mIPosManager != null)
		{
			try {
				open = mIPosManager.OpenPosScanBar();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (!open){
			result=SCANNER_ERROR;
		}
		return result;
	}

	public int Scanner_Close(){
		int result=SCANNER_OK;
		boolean close = false;
		if (mIPosManager != null)
		{
			try {
				close = mIPosManager.ClosePosScanBar();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (!close){
			result=SCANNER_ERROR;
		}
		return result;
	}
	//读取扫描条码
	public int Scanner_ReadData(byte[] data,int timeout){
		// Only a result of exactly -1 stops the read here; any other result from StartScanBar lets
		// the read continue.
		if(StartScanBar()==SCANNER_ERROR){
			return SCANNER_ERROR;
		}
		try {
			// 等待SCANNER稳定
			Thread.sleep(1000);
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			return SCANNER_ERROR;
		}
		
		// The service's read result is returned unchanged, after the one-second wait.
		return ReadPosScanBar(data, timeout);
	}
	
	
	//读取扫描条码数据
	private int ReadPosScanBar(byte[] data, int timeout){
		
		if(mIPosManager != null){
			
			try {
				return mIPosManager.ReadPosScanBar(data, timeout);
			} 
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return SCANNER_ERROR;
	}
	
	//条码参数设置
	private int SetPosScanBarParams(byte[] data,int timeout){
		
		if(mIPosManager != null){
			
			try {
				return mIPosManager.SetPosScanBarParams(data,timeout);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return SCANNER_ERROR;
	}	
	
	//开启条码扫描
	private int StartScanBar(){
		//======开始扫描丢弃以前缓存数据=======
		byte[] temp=new byte[100];
		// The flush result is ignored, so setup continues even if this read fails.
		ReadPosScanBar(temp, 100);
		//======================================
		byte[] buf=ScanerPowerOn;
		// The length of the control sequence is passed as the timeout argument.
		int timeout=buf.length;
		int result=SetPosScanBarParams(buf,timeout);
		// Start is sent only if power-on returned a non-negative result; the method returns the
		// result of the last call made.
		if(result>=0){
			buf=ScanerStart;
			timeout=buf.length;			
			result=SetPosScanBarParams(buf,timeout);
		}
		return result;
	}
	//停止条码扫描
	private int StopScanBar(){
		// Follows the same pattern as StartScanBar: power-off first, then stop only if that call
		// returned a non-negative result.
		byte[] buf=ScanerPowerOff;
		int timeout=buf.length;
		int result=SetPosScanBarParams(buf,timeout);
		if(result>=0){
			buf=ScanerStop;
			timeout=buf.length;			
			result=SetPosScanBarParams(buf,timeout);
		}
		return result;
	}

}
