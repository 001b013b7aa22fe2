package cn.zenvavan.pos.sdk.execption;

/**
 * Thrown when the device service the SDK talks to is not there.
 */
public class DeviceStatusException extends Exception {

	/**
	 * Checked, so every open call site must handle a missing service.
	 */
	public DeviceStatusException(String msg) {
		super(msg);
	}
}
