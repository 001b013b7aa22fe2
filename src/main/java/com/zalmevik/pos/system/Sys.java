/*
 * Exposes device information and secure-processor commands (beep, random bytes, set time, serial
 * and key-serial reads) to callers holding an Android Context. Processor commands follow the same
 * pattern as LocalSys: the payload goes through dealPacket or dealPacket1 to SPComm, the first
 * four reply bytes are a status where zero is success, and the payload follows. Some results come
 * from Android itself instead: the clock read, the OS release, and the kernel version taken from
 * /proc/version. Setting the time updates the processor first and, only after it accepts, the
 * Android side through SPManager's IPosManager.
 */
package com.zalmevik.pos.system;

import android.content.Context;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;

import com.zalmevik.pos.spcomm.SPComm;
import com.zalmevik.pos.spcomm.SPManager;
import com.zalmevik.pos.util.BytesUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Sys {

	private SPComm spComm = null;
	private static SPManager spm = null;
	/**
	 * COMMON_VERSION is returned both as the security driver version and as the hardware version.
	 */
	private static final String COMMON_VERSION = "1.0.0";
	private static final String SDK_VERSION = "1.01.16.0701";
	private static final String DEBUG = "carman";

	private static final byte SYSTEM_CMD_MAIN = 0x00;
	private static final byte SYSTEM_CMD_INIT_MAIN = (byte) 0xA2;

	private static final byte SYSTEM_CMD_GETSN = 0x02;

	private static final byte SYSTEM_CMD_BEEP = 0x03;
	private static final byte SYSTEM_CMD_SETTIME = 0x02;

	private static final byte SYSTEM_CMD_RANDOM = 0x05;
	private static final byte SYSTEM_CMD_GETLKLSN = 0x07;
	

	private static final byte RESPONSE = (byte) 0x8F;
	private static final byte NOTICE = (byte) 0xFF;
	private static final byte REQUEST = (byte) 0x2F;

	public static final int SYSTEM_ERROR = -1;

	public static final int SYSTEM_OK = 0;

	public static final int SYSTEM_ERROR_SETTIME_PARA = -2;

	public static final int SYSTEM_ERROR_SNLEN = -3;

	public static final int SYSTEM_ERROR_TYPE = -4;

	/**
	 * The two key types accepted by Sys_ReadLaKaLaVer; any other value is rejected with
	 * SYSTEM_ERROR_TYPE.
	 */
	public static final byte SYSTEM_LAKALA_SN = 1;

	public static final byte SYSTEM_LAKSLA_KSN = 2;
	
	/**
	 * Used only to read the 12/24-hour system setting in Sys_GetTime.
	 */
	private Context context;

	public Sys(Context context) {
		spComm = SPComm.getInstance();
		spm = SPManager.getInstance();
		this.context=context;
	}
	
	public String Sys_GetAndroidOsVersion(){
		return android.os.Build.VERSION.RELEASE;
	}


	/**
	 * level must be 0 to 3; the payload is four two-byte big-endian fields: 600+700*level, 100,
	 * 100, then time.
	 */
	public int Sys_Beep(int level, int time) {
		if (level < 0 || level > 3) {
			return SYSTEM_ERROR;
		}
		byte[] data = new byte[8];
		// Level 2 gives 600+1400 = 2000, sent as 07 D0; time keeps only its low 16 bits.
		level = level * 700;
		System.arraycopy(intDecimalToHex(600 + level), 0, data, 0, 2);
		System.arraycopy(intDecimalToHex(100), 0, data, 2, 2);
		System.arraycopy(intDecimalToHex(100), 0, data, 4, 2);
		System.arraycopy(intDecimalToHex(time), 0, data, 6, 2);

		byte[] resqData = new byte[4];

		if (dealPacket(SYSTEM_CMD_BEEP, data, 8, resqData) < 0) {
			return SYSTEM_ERROR;
		}

		Log.i(DEBUG, "Sys_Beep");
		showByteInfo(resqData);
		if (errorRespMsg(resqData) != 0) {
			return SYSTEM_ERROR;
		}
		return SYSTEM_OK;
	}

	/**
	 * Asks for 8 bytes, sent as 00 08, and reads a reply of four status bytes, a two-byte length,
	 * then the data.
	 */
	public int Sys_GetRandom(byte[] random) {
		byte[] data = intDecimalToHex(8);
		byte[] tmp = new byte[64];
		if (dealPacket(SYSTEM_CMD_RANDOM, data, 2, tmp) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_GetRandom");
		showByteInfo(tmp);
		byte[] errorMsg = new byte[4];
		System.arraycopy(tmp, 0, errorMsg, 0, 4);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		byte[] ranLen = new byte[2];
		System.arraycopy(tmp, 4, ranLen, 0, 2);
		// The length comes from the reply, not the request, so random must hold however many bytes
		// the processor reports.
		int len = hexToInt(ranLen);
		System.arraycopy(tmp, 6, random, 0, len);
		return SYSTEM_OK;
	}

	/**
	 * The Android clock is set only after the processor returns status 0; status 1 or 2 returns
	 * before it is touched.
	 */
	public int Sys_SetTime(byte[] time) throws RemoteException {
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
		// time holds BCD year, month, day, hour, minute, second in bytes 0 to 5, and the year byte
		// gets 2000 added.
		int year = BCD2Integer(time[0]) + 2000;
		spm.getIPosManager().setHI98Time(year, BCD2Integer(time[1]),
				BCD2Integer(time[2]), BCD2Integer(time[3]),
				BCD2Integer(time[4]), BCD2Integer(time[5]));
		return SYSTEM_OK;
	}

	/**
	 * Reads Android's clock rather than the processor's and writes seven bytes: six from the BCD
	 * conversion, then the Calendar day of week, where 1 is Sunday and 7 is Saturday.
	 */
	public int Sys_GetTime(byte[] time) {
		Calendar cal = Calendar.getInstance();
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		Date d = new Date();
		String timeFormat = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		String fmt;
		// A missing setting is treated as 24-hour; any value other than "24" switches to the 01-12
		// hour pattern "hh".
		if (timeFormat == null){
			fmt = "yyMMddHHmmss"; 
		} else {
			if (timeFormat.equalsIgnoreCase("24")) {
				fmt = "yyMMddHHmmss"; 
			} else {
				fmt = "yyMMddhhmmss";
			}
		}
		String str = new SimpleDateFormat(fmt).format(d);
		byte[] time1 = BytesUtil.asc2BCDBytes(str.getBytes());		
		System.arraycopy(time1, 0, time, 0, 6);
		time[6] = (byte) dayOfWeek;
		return SYSTEM_OK;
	}

	/**
	 * sn must hold at least 32 bytes; the reply is four status bytes and 32 serial bytes.
	 */
	public int Sys_ReadSN(byte[] sn) {
		if (sn.length < 32) {
			return SYSTEM_ERROR_SNLEN;
		}
		int i;
		byte[] resqData = new byte[36];
		if (dealPacket1(SYSTEM_CMD_GETSN, null, 0, resqData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_ReadSN");
		byte[] errorMsg = new byte[4];
		System.arraycopy(resqData, 0, errorMsg, 0, 4);
		showByteInfo(errorMsg);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		System.arraycopy(resqData, 4, sn, 0, 32);
		// Returns the length before the first zero byte, so "ABC" followed by zeros gives 3 and a
		// serial with no zero byte gives 32.
		for (i = 0; i < 32; i++) {
			if (sn[i] == 0x00) {
				break;
			}
		}
		return i;
	}

	/**
	 * "SP" returns the processor handshake result, which fills 20 bytes of pVersion; "AP" copies
	 * the Android release string; any other type returns SYSTEM_ERROR.
	 */
	public int Sys_ReadVerInfo(String versionType, byte[] pVersion) {
		if (pVersion.length < 20) {
			return SYSTEM_ERROR;
		}

		String VersionType = versionType;
		if (VersionType.equals("SP")) {
			return LocalSys.getInstance().Sys_Shakehands(pVersion);
		} else if (VersionType.equals("AP")) {
			
			String Version = android.os.Build.VERSION.RELEASE;
			System.arraycopy(Version.getBytes(), 0, pVersion, 0,
					Version.getBytes().length);

			return SYSTEM_OK;
		}
		return SYSTEM_ERROR;
	}

	/**
	 * Sends one byte, the key type, and returns the payload length taken from the reply.
	 */
	public int Sys_ReadLaKaLaVer(byte KsnType, byte[] KsnOut) {
		if (KsnType != SYSTEM_LAKALA_SN && KsnType != SYSTEM_LAKSLA_KSN) {
			return SYSTEM_ERROR_TYPE;
		}
		byte[] data = new byte[2];
		data[0] = KsnType;
		byte[] resqData = new byte[36];
		if (dealPacket1(SYSTEM_CMD_GETLKLSN, data, 1, resqData) < 0) {
			return SYSTEM_ERROR;
		}
		Log.i(DEBUG, "Sys_ReadLaKaLaVer");
		byte[] errorMsg = new byte[4];
		System.arraycopy(resqData, 0, errorMsg, 0, 4);
		showByteInfo(errorMsg);
		if (errorRespMsg(errorMsg) != 0) {
			return SYSTEM_ERROR;
		}
		// Reply byte 4 is the payload length and the payload starts at byte 5, so KsnOut must hold
		// that many bytes.
		System.arraycopy(resqData, 5, KsnOut, 0, resqData[4]);
		return resqData[4];
	}

	public String Sys_GetSecurityDriverVersion() {
		return COMMON_VERSION;
	}

	public String Sys_GetCurSdkVersion() {
		return SDK_VERSION;
	}

	public String Sys_GetManufacture() {

		return "Hisense";
	}

	public String Sys_GetModel() {
		return "HI98";
	}

	/**
	 * Reads /proc/version and returns the token after "version ", so "Linux version 3.10.0
	 * (build...)" yields "3.10.0"; returns null if the command or the read fails.
	 */
	public String Sys_GetAndroidKernelVersion() {
		String kernelVersion = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("cat /proc/version");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		InputStream inputStream = process.getInputStream();
		InputStreamReader isr = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(isr, 8 * 1024);
		String content = "";
		String line;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				content += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		if (content != null) {
			content = content.substring(content.indexOf("version ")
					+ "version ".length());
			kernelVersion = content.substring(0, content.indexOf(" "));
		}
		return kernelVersion;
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
	 * Status bytes 00 00 00 00 give 0, which every caller treats as success.
	 */
	int errorRespMsg(byte[] dat) {
		return ((dat[0] & 0xFF) << 24) | ((dat[1] & 0xFF) << 16) | ((dat[2] & 0xFF) << 8)
				| (dat[3] & 0xFF);
	}

	// Packs the low 16 bits of the value into two big-endian bytes.
	byte[] intDecimalToHex(int decimal) {
		byte[] hex = new byte[2];
		int dataTmp;
		// For 1300 the high byte is 1300/256 = 5 and the low byte is (81 & 0x0F)<<4 plus 1300%16 =
		// 0x14, giving 05 14.
		dataTmp = (decimal / 16) / 16;
		hex[0] = (byte) ((((dataTmp / 16) & 0x0F) << 4) + (dataTmp & 0x0F));
		dataTmp = decimal / 16;
		hex[1] = (byte) (((dataTmp & 0x0F) << 4) + ((decimal % 16) & 0x0F));
		return hex;
	}

	int dealPacket(byte command, byte[] data, int len, byte[] respMsg) {
		return spComm.packetComm(SYSTEM_CMD_MAIN, command, REQUEST,
				spComm.getSeqNo(), data, len, respMsg, 3000);
	}

	/**
	 * Used for serial and key-serial reads; the only difference from dealPacket is the
	 * SYSTEM_CMD_INIT_MAIN group byte.
	 */
	int dealPacket1(byte command, byte[] data, int len, byte[] respMsg) {
		return spComm.packetComm(SYSTEM_CMD_INIT_MAIN, command, REQUEST,
				spComm.getSeqNo(), data, len, respMsg, 3000);
	}

	void showByteInfo(byte[] data) {
		String temp = "";
		for (int i = 0; i < data.length; i++) {
			temp += String.format("%2X", data[i]).replace(" ", "0") + " ";
		}
		Log.e(DEBUG, temp);
	}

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
	 * Decodes one packed BCD byte, e.g. 0x59 gives 59; Sys_SetTime uses it to turn each time field
	 * into an int.
	 */
	int BCD2Integer(byte b) {
		return ((b & 0xf0) >> 4) * 10 + (b & 0xf);
	}

	public String Sys_GetHardWireVersion() {
		
		return COMMON_VERSION;
	}

}
