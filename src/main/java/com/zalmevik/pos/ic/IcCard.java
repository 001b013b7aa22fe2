/*
 * Drives an IC card reader over the shared SPComm link. Each call packs the slot and parameters
 * under main command 0x01 and a sub-command, sends them through packetComm with a fresh sequence
 * number and a timeout, and decodes a 4-byte return code from the start of the response. The
 * outcome is stored in lastResultCode for Icc_GetErrCode, and Icc_IsoCommand exchanges APDUs
 * through ApduSend and ApduResp.
 */
package com.zalmevik.pos.ic;

import android.util.Log;

import com.zalmevik.pos.apdutrans.ApduResp;
import com.zalmevik.pos.apdutrans.ApduSend;
import com.zalmevik.pos.spcomm.SPComm;
import com.zalmevik.pos.util.BytesUtil;

public class IcCard
{

	public static final int	ICC_OK					= 0;			// IC卡操作成功
	public static final int	ICC_FAIL_RESP			= -10601;		// ic卡操作响应错误    -- 扩展
	public static final int	ICC_FAIL_REMOVE			= -10602;    // ic卡被拔出
	public static final int	ICC_FAIL_COMM			= -10603;  // ic卡通讯错误        -- 扩展
	public static final int	ICC_FAIL_CARDTYPE  		= -10604;  // 无效的卡类型

	private static final byte	ICC_MAINCMD 		= (byte) 0x01;
	private static final byte	ICC_CMD_DECTECT 	= (byte) 0x01;
	private static final byte	ICC_CMD_INIT    	= (byte) 0x02;
	private static final byte	ICC_CMD_CLOSE   	= (byte) 0x03;
	private static final byte	ICC_CMD_APDU    	= (byte) 0x04;

	public static final int ICC_FAIL		= -10600;			// 非扩展类的错误码

	/**
	 * Holds ICC_OK or an ICC_FAIL_* code. After a link failure it holds the raw negative
	 * packetComm result, while the call itself returns ICC_FAIL_COMM.
	 */
	private int lastResultCode = ICC_OK;

	private SPComm sp;

	public IcCard()
	{
		sp = SPComm.getInstance();
	}

	/**
	 * Logs the first nLen bytes as two-digit hex. "%2X" pads with a space, which is then replaced
	 * by 0, so 0x0A prints as "0A".
	 */
	private void DebugPrn( byte[] msgbus,int nLen ){

		String strTxt="";
		int index=0;
		for( index=0;index< nLen;index++)
			strTxt+= String.format("%2X",msgbus[index]).replace(" ","0")+" ";

		Log.w("readSpCommPort", strTxt);

	}
	public int Icc_GetErrCode(){
		System.out.println( lastResultCode);
		return this.lastResultCode;
	}


	// 检测是否有IC卡
	public int Icc_Detect( byte slotNo,byte timeout )
	{

		byte[] response = new byte[100];
		int res = sp.NO_ERROR;
		byte[] inbuf = new byte[2];
		inbuf[0] = slotNo;
		inbuf[1] = timeout;

		byte seq = sp.getSeqNo();
		if ((res=sp.packetComm(ICC_MAINCMD,ICC_CMD_DECTECT,(byte) 47,seq,inbuf,inbuf.length,response,2000L))<0) {
			System.out.println("icApi-Icc_Detect"+res);
			DebugPrn(response,100);
			lastResultCode = res;
			return ICC_FAIL_COMM;
		}
		System.out.println("icApi-Icc_Detect"+res);

		DebugPrn(response,100);

		// The first four response bytes are the reader's return code: 0 means a card is present, 1
		// no card, 2 a slot and card type mismatch, and anything else a response error.
		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(response,0,4));

		if (retCode==0)
			lastResultCode = ICC_OK;
		else if (retCode==1)
			lastResultCode = ICC_FAIL_REMOVE;     // 函数无法检测到卡
		else if (retCode==2)
			lastResultCode = ICC_FAIL_CARDTYPE;   // 卡槽号和卡类型信号不一致
		else
			lastResultCode = ICC_FAIL_RESP;
		return lastResultCode;
	}

	// 初始化IC卡，上电并返回ATR。
	public int Icc_Init( byte slotNo, byte type,byte[] atr )
	{
		byte[]	dataOut = new byte[200];
		int res=sp.NO_ERROR;

		byte[]	cmdData = new byte[2];
		cmdData[0] = slotNo;
		cmdData[1] = type;

		byte seq = sp.getSeqNo();
		if ((res=sp.packetComm(ICC_MAINCMD,ICC_CMD_INIT,(byte) 47,seq,cmdData,cmdData.length,dataOut,3000L))  <0) {
			System.out.println("icApi-Icc_Init "+res);
			DebugPrn(dataOut,200);
			lastResultCode = res;
			return ICC_FAIL_COMM;
		}

		System.out.println("icApi-Icc_Init "+res);

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(dataOut,0,4));

		// Return code 2 still falls through to ATR parsing, so the ATR is copied and the call
		// returns ICC_FAIL_CARDTYPE.
		if (retCode==0)	//成功
			lastResultCode = ICC_OK;
		else if (retCode==2)
			lastResultCode = ICC_FAIL_CARDTYPE;
		else{
			lastResultCode = ICC_FAIL_RESP;
			return lastResultCode;
		}
		DebugPrn(dataOut,200);

		short   resp_atr_length;
		   int index=4;
		   // The ATR length is the byte after the return code and is read as signed, so a byte
		   // above 0x7F becomes negative and nothing is copied.
		   resp_atr_length=dataOut[index++];
		   System.out.println("icApi-Icc_Init-recvAtrLen "+ resp_atr_length);
		   System.out.println("icApi-Icc_Init-index "+ index);

		// The ATR must fit both in the 195 bytes after offset 5 and in the caller's atr buffer.
		if (resp_atr_length > dataOut.length - index || resp_atr_length > atr.length) {
			lastResultCode = ICC_FAIL_RESP;
			return lastResultCode;
		}

		if(resp_atr_length > 0)
			System.arraycopy(dataOut,index,atr,0,resp_atr_length);

		DebugPrn(atr,resp_atr_length);
		return lastResultCode;
	}

	// 关闭IC卡
	public int Icc_Close( byte slotNo )
	{
		byte[] data = new byte[100];
		int res=sp.NO_ERROR;
		byte[] cmdData = new byte[2];
		cmdData[0] = 0x00;
		cmdData[1] = slotNo;

		byte seq = sp.getSeqNo();
		if ((res=sp.packetComm(ICC_MAINCMD,ICC_CMD_CLOSE,(byte) 47,seq,cmdData,cmdData.length,data,3000L))<0) {
			System.out.println("icApi-Icc_Close"+res);
			DebugPrn(data,100);
			lastResultCode = res;
			return ICC_FAIL_COMM;
		}
		System.out.println("icApi-Icc_Close"+res);

			DebugPrn(data,100);

		int retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(data,0,4));

		if (retCode==0)
			lastResultCode = ICC_OK;
		else
			lastResultCode = ICC_FAIL_RESP;

		return lastResultCode;
	}

	// 发送命令到IC卡
	public int Icc_IsoCommand( byte slotNo, ApduSend apdusend,ApduResp apduresp )
	{
		int res=sp.NO_ERROR;
		int retCode;

		byte[] number = new byte[1];
		number[0] = slotNo;

		// Lc is masked to one byte and also limits how much of dataIn is sent; for example, Lc 300
		// becomes 44.
		byte[] lc = new byte[1];
        lc[0] = (byte)(apdusend.getLc() & 0xFF);

		int dataincount = (int)apdusend.getLc();
		dataincount &= 0xff;

		// The payload is the slot, the command header, Lc, Lc bytes of data, then Le as two bytes.
		// A 4-byte header with Lc 5 gives 1+4+1+5+2 = 13 bytes.
		byte[] cmdbuf = BytesUtil.mergeBytes(
												number,	 	// byte
												apdusend.getCommand(),
												lc,		// byte
												BytesUtil.subBytes(apdusend.getDataIn(), 0, dataincount),	// byte[]
												BytesUtil.short2Bytes(apdusend.getLe()));

		byte[] respbuf  = new byte[300];

		byte seq = sp.getSeqNo();
		if ((res=sp.packetComm(ICC_MAINCMD,ICC_CMD_APDU, (byte) 47,seq,cmdbuf,cmdbuf.length,respbuf,5000L))<0) {
			lastResultCode = res;
			return ICC_FAIL_COMM;
		}

		retCode = BytesUtil.bytes2Int(BytesUtil.subBytes(respbuf,0,4));

		if (retCode==0){	//代表处理成功
			retCode = ICC_OK;
		}else {

			retCode = ICC_FAIL_RESP;
			lastResultCode = retCode;
			return retCode;
		}

		// 响应至少包含4字节返回码和2字节状态字
		if (res<6){
			lastResultCode = -10601;
			retCode = lastResultCode;
			return retCode;
		}

		// The status words are the last two response bytes, and the data sits between the return
		// code and them. With res 10, data is bytes 4 to 7, SWA is byte 8 and SWB is byte 9. On
		// success lastResultCode is left as it was.
		apduresp.setSWA(respbuf[res-2]);
		apduresp.setSWB(respbuf[res-1]);

		apduresp.setDataOut(BytesUtil.subBytes(respbuf,4,res-6));

		return retCode;
	}
}
