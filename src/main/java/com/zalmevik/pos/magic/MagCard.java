/*
 * Controls a magnetic stripe reader over the shared SPComm link, using main command 0x03 with
 * sub-commands for open, reset, swipe check, read and close. Each of these calls clears
 * commErrorCode, sends through packetComm, decodes a 4-byte return code and records the outcome in
 * gMagErrCode. A link failure also keeps the raw negative result in commErrorCode. Reset, swipe
 * check and read refuse to run until Mag_Open has succeeded, which is tracked by a static flag.
 * getErrorString turns a code into text and adds the link error description after a link failure.
 */
package com.zalmevik.pos.magic;

import android.util.Log;

import com.zalmevik.pos.spcomm.SPComm;
import com.zalmevik.pos.util.BytesUtil;

import java.util.LinkedHashMap;

public class MagCard
{

	public static final int	MAG_OK						= 0;			// 操作成功
	public static final int	MAG_FAIL					= -10800;    // 操作失败
	public static final int	MAG_FAIL_SP					= -10801;    // 创建通信代理失败
	public static final int	MAG_FAIL_COMM				= -10802;	// 通信错误
	public static final int	MAG_NOT_OPEN				= -10803;      // 磁条阅读器没有打开
	public static final int	MAG_FAIL_OPEN				= -10804;	// 磁条阅读器打开失败
	public static final int	MAG_FAIL_CLOSE				= -10805;	// 磁条阅读器关闭失败
	public static final int	MAG_FAIL_RESET				= -10806;	// 磁条阅读器复位失败
	public static final int	CARD_ERR_NO_CARD     		= -10807;	// 未刷卡
	public static final int	MAG_FAIL_SWIP				= -10808;//磁卡刷卡检测失败
	public static final int MAG_FAIL_READ = -10809;	//读取磁条逻辑卡信息失败


	/**
	 * Negative results from the comm layer, used here only as keys for comErrorCode2string.
	 */
	public static final int ERROR_SPCOMM = -100;
	public static final int ERROR_SPCOMM_SERV = -101;
	public static final int ERROR_SPCOMM_OPEN = -102;
	public static final int ERROR_SPCOMM_SETPARA = -103;
	public static final int ERROR_SPCOMM_WRITE = -104;
	public static final int ERROR_SPCOMM_READ = -105;
	public static final int ERROR_SPCOMM_WRTIMEO = -106;
	public static final int ERROR_SPCOMM_RDTIMEO = -107;
	public static final int ERROR_SPCOMM_STX = -108;
	public static final int ERROR_SPCOMM_ETX = -109;
	public static final int ERROR_SPCOMM_LEN = -110;
	public static final int ERROR_SPCOMM_CMD = -111;
	public static final int ERROR_SPCOMM_IND = -112;
	public static final int ERROR_SPCOMM_CRC = -113;

	public static final int ERROR_SPCOMM_RESPCODE_LEN = -114;
	public static final int ERROR_SPCOMM_SUBCMD = -115;
	public static final int ERROR_SPCOMM_SEQ = -116;
	public static final int ERROR_SPCOMM_LEN2 = -117;
	public static final int ERROR_SPCOMM_LEN3 = -118;

	/**
	 * Keys are codes as decimal strings. A code that is not listed, such as MAG_FAIL_READ or
	 * MAG_FAIL_SWIP, looks up as null.
	 */
	public static final LinkedHashMap<String,String> errorCode2string = new LinkedHashMap<String,String>(){
		{
			put(Integer.toString(MagCard.MAG_FAIL_SP),"创建通信代理失败");
			put(Integer.toString(MagCard.MAG_FAIL_COMM),"通信错误");
			put(Integer.toString(MagCard.MAG_NOT_OPEN),"没有打开磁卡阅读器");
			put(Integer.toString(MagCard.MAG_FAIL_OPEN),"磁条阅读器打开失败");
			put(Integer.toString(MagCard.MAG_FAIL_CLOSE),"磁条阅读器关闭失败");
			put(Integer.toString(MagCard.MAG_FAIL_RESET),"磁条阅读器复位失败");
			put(Integer.toString(MagCard.CARD_ERR_NO_CARD),"没有刷磁卡");
		}
	};

	public static final LinkedHashMap<String,String> comErrorCode2string = new LinkedHashMap<String, String>(){
		{
			put(Integer.toString(MagCard.ERROR_SPCOMM_SERV),"获取设备服务错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_OPEN),"打开通讯端口错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_SETPARA),"通讯端口参数设置错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_WRITE),"发送数据失败");
			put(Integer.toString(MagCard.ERROR_SPCOMM_READ),"接收数据失败");
			put(Integer.toString(MagCard.ERROR_SPCOMM_WRTIMEO),"发送数据超时");
			put(Integer.toString(MagCard.ERROR_SPCOMM_RDTIMEO),"接收数据超时");
			put(Integer.toString(MagCard.ERROR_SPCOMM_STX),"数据包STX失败");
			put(Integer.toString(MagCard.ERROR_SPCOMM_ETX),"数据包ETX失败");
			put(Integer.toString(MagCard.ERROR_SPCOMM_LEN),"接收数据长度错误1");
			put(Integer.toString(MagCard.ERROR_SPCOMM_CMD),"数据包命令错");
			put(Integer.toString(MagCard.ERROR_SPCOMM_IND),"数据包指示符错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_CRC),"数据包校验错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_RESPCODE_LEN),"数据包响应长度太小");
			put(Integer.toString(MagCard.ERROR_SPCOMM_SUBCMD),"数据包子命令错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_SEQ),"数据包序号错误");
			put(Integer.toString(MagCard.ERROR_SPCOMM_LEN2),"接收数据长度错误2");
			put(Integer.toString(MagCard.ERROR_SPCOMM_LEN3),"接收数据长度错误3");
		}
	};

	private static final byte	MAG_MAINCMD 			= (byte) 0x03;
	private static final byte	MAG_OPEN       		 = (byte) 0x01;
	private static final byte	MAG_READ       		 = (byte) 0x02;
	private static final byte	MAG_RESET       	= (byte) 0x03;
	private static final byte	MAG_SWIPE       	= (byte) 0x04;
	private static final byte	MAG_CLOSE       	= (byte) 0x05;

	private int	gMagErrCode = 0;
	private SPComm sp = null;

	/**
	 * Static, so the open state is shared by every MagCard instance. Once one instance opens the
	 * reader, Mag_Open on another returns MAG_OK without sending anything.
	 */
	private static boolean openFlag = false;

	/**
	 * Raw negative packetComm result from this instance's latest reader operation, or 0. Each of
	 * the five reader operations resets it first.
	 */
	private int commErrorCode = 0;

	public MagCard(){
		sp = SPComm.getInstance();
		gMagErrCode = 0;
	}

	public int Mag_GetErrCode(){
		return gMagErrCode;
	}

	// 初始化磁条阅读头
	public int Mag_Open()
	{
		commErrorCode = 0;  // 清空错误代码
		if(openFlag){
			return MAG_OK;
		}
		byte[] response = new byte[100];
		int res = sp.NO_ERROR;

		byte seq = sp.getSeqNo();
		// Open, close, reset and swipe check send no payload; read sends two zero bytes.
		res=sp.packetComm(MAG_MAINCMD,MAG_OPEN,(byte) 47, seq, null, 0, response,3000L);

		Log.d("====Mag open comm =======",""+res);

		// On a link failure the raw negative result is returned rather than MAG_FAIL_OPEN, though
		// gMagErrCode holds MAG_FAIL_OPEN. Close and reset do the same, while swipe check and read
		// return their mapped code.
		if (res < 0) {
			commErrorCode = res;
			gMagErrCode =MAG_FAIL_OPEN;
			return res;
		}

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(response,0,4));

		if (retCode==0){
			gMagErrCode = MAG_OK;
			openFlag = true;
			 return MAG_OK;
		}
		else
		{
			gMagErrCode = MAG_FAIL_OPEN;
			return gMagErrCode;
		}
	}

	public int Mag_Close() {
		commErrorCode = 0;  // 清空错误代码
		// Closing a reader that is not open succeeds without contacting the device.
		if(!openFlag){
			return MAG_OK;
		}

		byte[] response = new byte[100];
		int res = sp.NO_ERROR;

		byte seq = sp.getSeqNo();
		res= sp.packetComm(MAG_MAINCMD,MAG_CLOSE, (byte) 47, seq, null, 0, response, 5000L);

		Log.d("====Mag close comm =======",""+res);

		if (res < 0) {
			commErrorCode = res;
			gMagErrCode =MAG_FAIL_CLOSE;
			return res;
		}

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(response,0,4));
		if (retCode==0){
			gMagErrCode = MAG_OK;
			// The flag clears only when the device confirms, so a failed close leaves the reader
			// marked open.
			openFlag = false;
			 return MAG_OK;
		}
		else {
			gMagErrCode =MAG_FAIL_CLOSE;
			return gMagErrCode;
		}
	}

	// 磁条阅读头复位
	public int Mag_Reset() {
		commErrorCode = 0;  // 清空错误代码
		// Reset requires an open reader and leaves the open flag unchanged.
		if(!openFlag){
			gMagErrCode =MAG_NOT_OPEN;
			return gMagErrCode;
		}
		byte[] response = new byte[100];
		int res = sp.NO_ERROR;

		byte seq = sp.getSeqNo();
		res=sp.packetComm(MAG_MAINCMD,MAG_RESET,(byte) 47, seq, null, 0, response,2000L);
		if (res < 0) {
			commErrorCode = res;
			gMagErrCode =MAG_FAIL_RESET;
			return res;
		}

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(response,0,4));
		if (retCode==0){
			gMagErrCode = MAG_OK;
			return MAG_OK;
		}else {
			gMagErrCode =MAG_FAIL_RESET;
			return gMagErrCode;
		}

	}

	// 磁条阅读头刷卡检测
	public int Mag_Swiped() {
		commErrorCode = 0;  // 清空错误代码
		if(!openFlag){
			gMagErrCode =MAG_NOT_OPEN;
			return gMagErrCode;
		}
		byte[] response = new byte[100];
		int res = sp.NO_ERROR;

		byte seq = sp.getSeqNo();
		res=sp.packetComm(MAG_MAINCMD,MAG_SWIPE,(byte) 47, seq, null, 0,response,2000L);

		if (res < 0) {
			commErrorCode = res;
			gMagErrCode =MAG_FAIL_SWIP;
			return gMagErrCode;
		}

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(response, 0, 4));
		// Return code 0 means a card was swiped and 1 means none yet.
		if (retCode==0){		// 执行成功
			gMagErrCode = MAG_OK;
			return MAG_OK;
		}else if(retCode==1) {
			gMagErrCode = CARD_ERR_NO_CARD;
			return gMagErrCode;	//执行失败，没有刷卡
		}else {
			gMagErrCode =MAG_FAIL_SWIP;
			return gMagErrCode;
		}
	}


	// 读取磁条卡信息
	public int Mag_Read(TrackResult trackResult){
		commErrorCode = 0;  // 清空错误代码
		if(!openFlag){
			gMagErrCode = MAG_NOT_OPEN;
			return gMagErrCode;
		}
		byte[] response = new byte[250];
		int res = sp.NO_ERROR;

		byte[] inbuf = new byte[2];
		inbuf[0] = 00;
		inbuf[1] = 00;

		// Tracks are emptied and marked invalid before the request, so a failed request or a bad
		// layout leaves no data from a previous read.
		trackResult.setTrackData(1,new byte[0]);
		trackResult.setTrackValid(1,0);

		trackResult.setTrackData(2,new byte[0]);
		trackResult.setTrackValid(2,0);

		trackResult.setTrackData(3,new byte[0]);
		trackResult.setTrackValid(3,0);

		byte seq = sp.getSeqNo();
		res=sp.packetComm(MAG_MAINCMD,MAG_READ,(byte) 47, seq, inbuf, inbuf.length, response,5000L);

		Log.d("====Mag read comm =======",""+res);

		if (res < 0) {
			commErrorCode = res;
			gMagErrCode =  MAG_FAIL_READ;
			return gMagErrCode;
		}

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(response, 0, 4));
		Log.d("====Mag read return code=======",""+retCode);

		if (retCode == 0) {
			// 响应: 4字节返回码, 3个磁道长度, 随后依次为各磁道数据
			int trackLen1 = Integer.valueOf(response[4]);
			int trackLen2 = Integer.valueOf(response[5]);
			int trackLen3 = Integer.valueOf(response[6]);
			// Lengths are signed bytes, and a length that is not positive counts as an empty
			// track. Tracks lie back to back from offset 7: lengths 10, 20 and 0 put track 1 at
			// bytes 7 to 16 and track 2 at bytes 17 to 36. Each track must end within the 250-byte
			// buffer.
			if (!trackFits(response, 4+3, trackLen1)
					|| !trackFits(response, 4+3+trackLen1, trackLen2)
					|| !trackFits(response, 4+3+trackLen1+trackLen2, trackLen3)) {
				gMagErrCode = MAG_FAIL_READ;
				return gMagErrCode;
			}

			if(trackLen1 > 0) {
				byte[] bs1 = new byte[trackLen1];
				// The array is stored before it is filled, and the copy writes into the same
				// object the result now holds.
				trackResult.setTrackData(1,bs1);
				trackResult.setTrackValid(1,1);
				System.arraycopy(response,4+3,bs1,0,trackLen1);
			}

			if(trackLen2 > 0) {
				byte[] bs2 = new byte[trackLen2];
				trackResult.setTrackData(2,bs2);
				trackResult.setTrackValid(2,1);
				System.arraycopy(response,4+3+trackLen1,bs2,0,trackLen2);
			}

			if(trackLen3 > 0) {
				byte[] bs3 = new byte[trackLen3];
				trackResult.setTrackData(3,bs3);
				trackResult.setTrackValid(3,1);
				System.arraycopy(response,4+3+trackLen1+trackLen2,bs3,0,trackLen3);
			}
			Log.d("======Mag read OK===="," "+response[4]+response[5]+response[6]);
			// gMagErrCode becomes MAG_OK even when all three tracks are empty, but the call then
			// returns MAG_FAIL.
			gMagErrCode =MAG_OK;

			if(!trackResult.isTrackValid(1) && !trackResult.isTrackValid(2) && !trackResult.isTrackValid(3)){
				return MAG_FAIL;
			}

			return MAG_OK;
		}
		else if(retCode == 1){
			gMagErrCode = CARD_ERR_NO_CARD;
			return gMagErrCode;  //未刷卡
		}
		else{
			gMagErrCode = MAG_FAIL_READ;
			return gMagErrCode;
		}
	}

	/**
	 * A track fits when its length is not positive or it ends within the buffer. Offset 7 with
	 * length 243 ends at 250 and fits; length 244 does not.
	 */
	private static boolean trackFits(byte[] response, int offset, int len) {
		return len <= 0 || (offset >= 0 && offset + len <= response.length);
	}

	/**
	 * Describes the passed code, not the stored one. If the latest operation had a link failure,
	 * the text for commErrorCode is added after a colon. For example, MAG_FAIL_OPEN with -102
	 * gives the open-failure text, a colon, then the port-open text.
	 */
	public String getErrorString(int errorCode){
		if(commErrorCode == 0){
			return errorCode2string.get(Integer.toString(errorCode));
		} else {
			return errorCode2string.get(Integer.toString(errorCode)) + ":" + getCommErrorString(commErrorCode);
		}
	}

	/**
	 * Looks up only comm-layer codes and returns null for any other value.
	 */
	public static String	getCommErrorString(int errorCode){
		return comErrorCode2string.get(Integer.toString(errorCode));
	}



}
