package cn.zenvavan.pos.sdk;

import android.content.Context;

import cn.zenvavan.pos.sdk.execption.DeviceStatusException;

/**
 * Entry to the device: init connects to the device service, then each part is opened from it.
 */
public interface Weipos {

	interface OnInitListener {
		void onInitOk();

		void onError(String msg);
	}

	/**
	 * Returns before connecting. Success or failure is reported later through the listener.
	 */
	void init(Context context, OnInitListener listener);

	String getDeviceInfo();

	/**
	 * Open parts only after onInitOk, once the device service is connected.
	 */
	Printer openPrinter() throws DeviceStatusException;

	Scanner openScanner() throws DeviceStatusException;

	Sonar openSonar() throws DeviceStatusException;

	PsamManager openPsamManager() throws DeviceStatusException;

	ServiceManager openServiceManager() throws DeviceStatusException;
}
