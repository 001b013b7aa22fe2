package cn.meltavo.wall.remote;

/**
 * What the server answered to one command.
 */
public class CommResponse {
	/**
	 * Left as Object so any deserialized reply fits. It is null until assigned.
	 */
	public Object data;
}
