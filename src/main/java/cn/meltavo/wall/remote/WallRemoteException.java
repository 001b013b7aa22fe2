package cn.meltavo.wall.remote;

/**
 * A call to the server failed; the message says why.
 */
public class WallRemoteException extends Exception {

	/**
	 * Carries only a message. No cause is attached to this exception.
	 */
	public WallRemoteException(String msg) {
		super(msg);
	}
}
