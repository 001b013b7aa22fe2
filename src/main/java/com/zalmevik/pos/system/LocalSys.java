/*
 * Wraps low-level system commands (handshake, real-time clock, serial-number write, battery,
 * sleep, power-off) for the secure processor reached through SPComm. Each command method builds a
 * small payload and sends it through dealPacket or dealPacket1, which adds the group byte, request
 * type, a fresh sequence number and a 3000 timeout. Responses begin with a four-byte status that
 * errorRespMsg folds into an int, where zero means success, followed by any payload. The class is
 * reached through the lazy singleton getInstance, and Sys calls its handshake to read the
 * processor version.
 */
package com.zalmevik.pos.system;

import android.os.RemoteException;
import android.util.Log;

import com.zalmevik.pos.spcomm.SPComm;
import com.zalmevik.pos.spcomm.SPManager;

public class LocalSys {

	private SPComm spComm = null;
	private static SPManager spm = null;
	private static LocalSys lsys = null;
	private static final String DEBUG = "carman";

	private static final byte SYSTEM_CMD_MAIN = 0x00;

	private static final byte SYSTEM_CMD_INIT_MAIN = (byte) 0xA2;

	private static final byte SYSTEM_CMD_GETTIME = 0x01;

	private static final byte SYSTEM_CMD_SHAKEHANDS = 0x00;

	private static final byte SYSTEM_CMD_GETSN = 0x02;

	private static final byte SYSTEM_CMD_SETSN = 0x01;

	private static final byte SYSTEM_CMD_BATTERY = 0x04;

	private static final byte SYSTEM_CMD_SLEEP = 0x06;

	private static final byte SYSTEM_CMD_POWEROFF = 0x07;

	private static final byte SYSTEM_CMD_REBOOT = 0x08;

	private static final byte SYSTEM_CMD_SETTIME = 0x02;

	/**
	 * REQUEST is the type byte that dealPacket and dealPacket1 put on every outgoing packet.
	 */
	private static final byte RESPONSE = (byte) 0x8F;
	private static final byte NOTICE = (byte) 0xFF;
	private static final byte REQUEST = (byte) 0x2F;

	/**
	 * Result codes returned by the public methods; negative values are failures and SYSTEM_OK is
	 * zero.
	 */
	public static final int SYSTEM_ERROR = -1;

	public static final int SYSTEM_OK = 0;

	public static final int SYSTEM_ERROR_SETTIME_PARA = -2;

	public static final int SYSTEM_ERROR_SNLEN = -3;

	/**
	 * Takes the shared SPComm and SPManager instances; spm is static, so each construction
	 * overwrites it with the same singleton.
	 */
	public LocalSys() {
		spComm = SPComm.getInstance();
		spm = SPManager.getInstance();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static LocalSys getInstance() {
		if (lsys == null) {
			lsys = new LocalSys();
		}
		return lsys;
	}

	/**
	 * Sends a fixed three-byte payload and expects a 24-byte reply: four status bytes, then 20
	 * bytes copied into resp, so resp must hold at least 20 bytes.
	 */
	int Sys_Shakehands(byte[] resp) {
		byte[] dat = new byte[3];
		dat[0] = (byte) 0xBE;
		dat[1] = (byte) 0xEF;
		dat[2] = (byte) 0xED;
		byte[] respData = new byte[24];
		if (dealPacket(SYSTEM_CMD_SHAKEHANDS, dat, 3, respData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_Shakehands");
		showByteInfo(respData);
		byte[] errorMsg = new byte[4];
		System.arraycopy(respData, 0, errorMsg, 0, 4);
		Log.i(DEBUG, "respCode");
		showByteInfo(errorMsg);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		System.arraycopy(respData, 4, resp, 0, 20);
		return SYSTEM_OK;
	}

	public int Sys_GetRTCTime(byte[] time) {
		byte[] respData = new byte[11];
		if (dealPacket(SYSTEM_CMD_GETTIME, null, 0, respData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_GetRTCTime");
		showByteInfo(respData);
		byte[] errorMsg = new byte[4];
		System.arraycopy(respData, 0, errorMsg, 0, 4);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		System.arraycopy(respData, 4, time, 0, 7);
		return SYSTEM_OK;
	}

	/**
	 * Sends the caller's time bytes unchanged; status 1 gives SYSTEM_ERROR and status 2 gives
	 * SYSTEM_ERROR_SETTIME_PARA.
	 */
	public int Sys_SetRTCTime(byte[] time) throws RemoteException {
		byte[] respData = new byte[4];
		if (dealPacket(SYSTEM_CMD_SETTIME, time, time.length, respData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_SetTime");
		showByteInfo(respData);
		int ret = errorRespMsg(respData);
		if (ret == 1) {
			return SYSTEM_ERROR;
		} else if (ret == 2) {
			return SYSTEM_ERROR_SETTIME_PARA;
		}
		return SYSTEM_OK;
	}

	/**
	 * The payload is always 33 bytes: a leading 0x10 and the serial number starting at index 1. A
	 * shorter serial leaves the rest zero because new arrays are zero-filled, and anything over 32
	 * bytes is rejected before sending.
	 */
	public int Sys_WriteSN(byte[] sn) {
		byte[] dat = new byte[33];
		dat[0] = 0x10;
		if (sn.length > 32) {
			return SYSTEM_ERROR_SNLEN;
		}
		System.arraycopy(sn, 0, dat, 1, sn.length);
		byte[] errorMsg = new byte[4];
		// Serial writes go through dealPacket1, so they use the SYSTEM_CMD_INIT_MAIN group rather
		// than SYSTEM_CMD_MAIN.
		if (dealPacket1(SYSTEM_CMD_SETSN, dat, dat.length, errorMsg) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_WriteSN");
		showByteInfo(errorMsg);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		return SYSTEM_OK;
	}

	/**
	 * Reply layout is four status bytes, a two-byte big-endian value and one trailing byte; bytes
	 * 0F A0, for example, return 4000.
	 */
	int Sys_Getbattery() {
		byte[] respData = new byte[7];
		if (dealPacket(SYSTEM_CMD_BATTERY, null, 0, respData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_Getbattery");
		showByteInfo(respData);
		byte[] errorMsg = new byte[4];
		System.arraycopy(respData, 0, errorMsg, 0, 4);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		byte[] battery = new byte[2];
		System.arraycopy(respData, 4, battery, 0, 2);
		byte unit = respData[6];
		return hexToInt(battery);
	}

	/**
	 * Sends the time as four big-endian bytes, so 1000 goes out as 00 00 03 E8.
	 */
	int Sys_Sleep(int time) {
		byte[] delay = new byte[4];
		byte[] resqData;
		delay[0] = (byte) ((time & 0xFF000000) >> 24);
		delay[1] = (byte) ((time & 0x00FF0000) >> 16);
		delay[2] = (byte) ((time & 0x0000FF00) >> 8);
		delay[3] = (byte) (time & 0x000000FF);
		resqData = new byte[4];
		if (dealPacket(SYSTEM_CMD_SLEEP, delay, delay.length, resqData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_Getbattery");
		if (errorRespMsg(resqData) != 0) {
			return SYSTEM_ERROR;
		}
		return SYSTEM_OK;
	}

	int Sys_Poweroff() {
		byte[] resqData = new byte[4];
		if (dealPacket(SYSTEM_CMD_POWEROFF, null, 0, resqData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_Poweroff");
		if (errorRespMsg(resqData) != 0) {
			return SYSTEM_ERROR;
		}
		return SYSTEM_OK;

	}

	// Reads two bytes as a big-endian unsigned 16-bit value.
	int hexToInt(byte[] data) {
		int s;
		int dataTmp;
		dataTmp = (data[1] & 0x000000F0) / 16 * 16 + (data[1] & 0x0000000F);
		s = dataTmp;
		dataTmp = (data[0] & 0x000000F0) / 16 * 16 + (data[0] & 0x0000000F);
		s = s + dataTmp * 16 * 16;
		return s;
	}

	/**
	 * Combines four status bytes big-endian into one int, so 00 00 00 02 gives 2 and all zeros
	 * gives 0 for success.
	 */
	int errorRespMsg(byte[] dat) {
		return ((dat[0] & 0xFF) << 24) | ((dat[1] & 0xFF) << 16) | ((dat[2] & 0xFF) << 8)
				| (dat[3] & 0xFF);
	}

	// Packs the low 16 bits of the value into two big-endian bytes.
	byte[] intDecimalToHex(int decimal) {
		byte[] hex = new byte[2];
		int dataTmp;
		dataTmp = (decimal / 16) / 16;
		hex[0] = (byte) ((((dataTmp / 16) & 0x0F) << 4) + (dataTmp & 0x0F));
		dataTmp = decimal / 16;
		hex[1] = (byte) (((dataTmp & 0x0F) << 4) + ((decimal % 16) & 0x0F));
		return hex;
	}

	/**
	 * A negative return from packetComm is treated by every caller as a transport failure, before
	 * any status check.
	 */
	int dealPacket(byte command, byte[] data, int len, byte[] respMsg) {
		return spComm.packetComm(SYSTEM_CMD_MAIN, command, REQUEST,
				spComm.getSeqNo(), data, len, respMsg, 3000);
	}

	int dealPacket1(byte command, byte[] data, int len, byte[] respMsg) {
		return spComm.packetComm(SYSTEM_CMD_INIT_MAIN, command, REQUEST,
				spComm.getSeqNo(), data, len, respMsg, 3000);
	}

	/**
	 * "%2X" pads single digits with a space, which is then replaced by 0, so 0x05 logs as "05";
	 * the dump is logged at error level.
	 */
	void showByteInfo(byte[] data) {
		String temp = "";
		for (int i = 0; i < data.length; i++) {
			temp += String.format("%2X", data[i]).replace(" ", "0") + " ";
		}
		Log.e(DEBUG, temp);
	}

	/**
	 * Logs the first len bytes only; len larger than data.length makes the arraycopy throw.
	 */
	void showNumByteInfo(String flag, byte[] data, int len) {
		String temp = "";
		byte[] tmp = new byte[len];
		Log.i(DEBUG, flag);
		System.arraycopy(data, 0, tmp, 0, len);
		for (int i = 0; i < len; i++) {
			temp += String.format("%2X", tmp[i]).replace(" ", "0") + " ";
		}
		Log.e(DEBUG, temp);
	}
	
	/**
	 * Converts one packed BCD byte to its decimal value, e.g. 0x25 gives 2*10+5 = 25.
	 */
	int BCD2Integer(byte b) {
		return ((b & 0xf0) >> 4) * 10 + (b & 0xf);
	}

}
