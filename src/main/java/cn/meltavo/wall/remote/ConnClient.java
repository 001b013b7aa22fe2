/*
 * Sends a command and a payload to a fixed server URL as a little-endian binary request, and
 * decodes the reply into a CommResponse or throws WallRemoteException. The request is a flag
 * short, then the command text or its hash, then the serialized payload. The reply starts with a
 * status short whose low bit marks an error.
 */
package cn.meltavo.wall.remote;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ConnClient {
	/**
	 * When true, the command name is sent as text with flag 1; otherwise only its String.hashCode
	 * is sent, with flag 0.
	 */
	public boolean isDebug = true;

	private final URL servURL;

	public ConnClient(String url) throws MalformedURLException {
		servURL = new URL(url);
	}

	public CommResponse sendData(final String command, final Object data, boolean keepAlive) throws WallRemoteException, IOException {
		LEDataOutputStream out = new LEDataOutputStream();
		final byte[] outByte;
		try {
			if (isDebug) {
				out.writeShort(1);
				out.writeString(command);
			} else {
				out.writeShort(0);
				out.writeInt(command.hashCode());
			}
			out.writeObject(data);
		} catch (Throwable ex) {
			ex.printStackTrace();
			throw new WallRemoteException("网络写数据出错");
		}
		outByte = out.toByteArray();

		byte[] readBytes;
		if (keepAlive) {
			readBytes = IoUtil.getBytesByURL(servURL, outByte, null);
		} else {
			readBytes = IoUtil.getBytesByURL(servURL, outByte);
		}
		// 如果连接服务出错，程序返回自定义的错误提示，
		if (readBytes == null || readBytes.length <= 2) {
			// A reply of two bytes or fewer holds at most the status short, so it is treated as a
			// connection failure.
			throw new WallRemoteException("无法连接到服务器，请稍后重试");
		}
		LEDataInputStream in = new LEDataInputStream(new ByteArrayInputStream(readBytes));
		String strErr;
		try {
			// Only the low bit is tested: status 2 counts as success, 3 as an error.
			if ((in.readShort() & 0x01) == 0x00) {// 读入数据没错
				Object returnVal = in.readObject();
				CommResponse commRes = new CommResponse();
				commRes.data = returnVal;
				return commRes;
			}
			// In an error reply, an int code precedes the String message that becomes the thrown
			// exception's text.
			in.readInt();// 忽略错误代码
			strErr = (String) in.readObject();
		} catch (Throwable ex) {
			ex.printStackTrace();
			throw new WallRemoteException("数据格式错误");
		}
		throw new WallRemoteException(strErr);
	}

	public CommResponse sendData(final String command, final Object data) throws WallRemoteException, IOException {
		return sendData(command, data, true);
	}
}
