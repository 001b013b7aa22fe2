package cn.zenvavan.pos.sdk;

/**
 * The PSAM card slot.
 */
public interface PsamManager {

	/**
	 * Implementations must keep this exact method name to override it.
	 */
	byte[] getRamdom();
}
