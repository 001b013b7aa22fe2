package cn.zenvavan.pos.sdk;

/**
 * A device part that holds a connection to its service until destory releases it.
 */
public interface Initializer {

	/**
	 * Releases the connection to the service. Call it once the part is no longer used.
	 */
	void destory();
}
