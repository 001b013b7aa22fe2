/*
 * Builds command frames for the serial port reached through SPManager and exchanges them as
 * request and response packets. makePacket lays out STX, a two-byte length, CMD, RES, IND, SEQ,
 * data, ETX and a big-endian CRC32. packetComm flushes the port, writes that frame and, unless the
 * indicator is broadcast, reads a three-byte header and then the rest of the frame by the header's
 * length. verifyPakcet then checks the assembled frame and copies out its data. The port-open
 * count, the sequence counter and the SPManager reference are static and shared through the lazily
 * created single instance.
 */
package com.zalmevik.pos.spcomm;

import java.util.Arrays;
import java.util.zip.CRC32;

public class SPComm {
    //error code
	public final static int ERROR_SUCCESS			= SPManager.ERROR_SUCCESS;
	public final static int NO_ERROR				= ERROR_SUCCESS;
	
	/**
	 * Codes here are offsets below ERROR_SPCOMM; with SPManager's -100, ERROR_SPCOMM_CMD is -111
	 * and ERROR_SPCOMM_SEQ is -116.
	 */
	public final static int ERROR_SPCOMM			= SPManager.ERROR_SPCOMM;
	public final static int ERROR_SPCOMM_CMD		= ERROR_SPCOMM - 11;
	public final static int ERROR_SPCOMM_IND		= ERROR_SPCOMM - 12;
	public final static int ERROR_SPCOMM_SEQ		= ERROR_SPCOMM - 16;
	public final static int ERROR_SPCOMM_RESPCODE_LEN        = ERROR_SPCOMM - 14;
	public final static int ERROR_SPCOMM_SUBCMD     = ERROR_SPCOMM - 15;
	public final static int ERROR_SPCOMM_STX		= ERROR_SPCOMM - 8;
	public final static int ERROR_SPCOMM_LEN2       = ERROR_SPCOMM - 17;
	public final static int ERROR_SPCOMM_LEN3       = ERROR_SPCOMM - 18;
	public final static int ERROR_SPCOMM_ETX		= ERROR_SPCOMM - 9;
	public final static int ERROR_SPCOMM_LEN		= ERROR_SPCOMM - 10;
	public final static int ERROR_SPCOMM_CRC		= ERROR_SPCOMM - 13;
	
	//byte code
	private final static byte STX						= 0x02;
	private final static byte ETX						= 0x03;
	public  final static byte INDCATOR_REQUEST			= 0x2F;
	public  final static byte INDCATOR_REPONSE			= (byte) 0x8F;
	public  final static byte INDCATOR_BROADCAST		= (byte) 0xFF;
	
    private final String TAG = "SPComm";
    
	private static SPComm spc = null;
	private static SPManager spm = null; 
	private static int OpenPort = 0;
	
	private static int seqNo = 0;
	
	/**
	 * The port is opened once here, and the open result does not reach callers of getInstance.
	 */
	private SPComm()
	{
		spm = SPManager.getInstance();
		openSpCommPort();
	}
	
	public static SPComm getInstance()
	{
		if(spc == null)
			spc = new SPComm();
		
		return spc;
	}
	
	private int openSpCommPort()
	{
		int retv = ERROR_SUCCESS;
		if(OpenPort <= 0)
		{
			retv = spm.openSpCommPort();
			if(retv == ERROR_SUCCESS)
			{	
				OpenPort++; 
			}
		}
		return retv;		
	}

	public int setSpCommPortParams(byte[] params, int len)
	{
		return spm.setSpCommPortParams(params, len);
	}

	public int readSpCommPort(byte[] buf, int len, long timeOut)
	{
		return spm.readSpCommPort(buf, len, timeOut);
	}

	public int writeSpCommPort(byte[] buf, int len, long timeOut)
	{
		return spm.writeSpCommPort(buf, len, timeOut);
	}

	public void flushSpCommPort()
	{
		spm.flushSpCommPort();
	}

	/**
	 * Post-increments a static counter and returns its low byte: calls return 1 through 255, then
	 * (byte)256 gives 0, and the next call finds 256 above 0xFF, resets the counter and returns 0
	 * again.
	 */
	public byte getSeqNo()
	{
		if(seqNo++ > 0xFF)
			seqNo = 0x00;
		
		return (byte)seqNo;
	}

	public int makePacket(byte cmd, byte subCmd, byte ind, byte seq, byte[] req, int len, byte[] retp)
	{
		// LEN counts CMD, RES, IND, SEQ and data, so it is len+4, and the whole frame is len+12
		// bytes, which retp must hold; for example, len 3 gives LEN bytes 0x00 0x07 and a 15-byte
		// frame.
		int retLen = 0;
		
		//packet = STX(1B) + LEN(2B) + CMD(1B) + RES(1B) + IND(1B) + SEQ(1B) + DATA(?B) + ETX(1B) + CRC(4B)
		
		int full_len = len+4;
		int pos = 0;
		long crc_value = 0;
		
		//STX(1B)
		retp[pos++] = STX;
		
		//LEN(2B)
		retp[pos++] = (byte) ((full_len >> 8) & 0xFF);
        retp[pos++] = (byte) (full_len & 0xFF);
        
		//CMD(1B)
        retp[pos++] = (byte) (cmd & 0xFF);
		
        //RES(1B)
        retp[pos++] = (byte) (subCmd & 0xFF);
        
        //IND(1B)
        retp[pos++] = (byte) (ind & 0xFF);

        //SEQ(1B)
        retp[pos++] = (byte) (seq & 0xFF);
        
        //DATA(?B)
        if(len > 0)
        	System.arraycopy(req, 0, retp, pos, len);
        
        pos += len;
        
        //ETX(1B)
        retp[pos++] = ETX;

        //CRC(4B) over everything after STX
        CRC32 checksum = new CRC32();
		// The CRC covers LEN through ETX, skipping STX, and is appended most significant byte
		// first.
		checksum.update(retp, 1, pos-1);
		crc_value = checksum.getValue();
		retp[pos++] = (byte) ((crc_value>>24) & 0xFF);
		retp[pos++] = (byte) ((crc_value>>16) & 0xFF);
		retp[pos++] = (byte) ((crc_value>>8) & 0xFF);
		retp[pos++] = (byte) (crc_value & 0xFF);
             
		retLen = pos;
		
		return retLen;
	}

	/**
	 * Expects a complete frame in respPkt[0..len) and checks CMD, RES, IND and SEQ at fixed
	 * offsets 3 to 6, where IND must be the response indicator. Data is len-12 bytes at offset 7;
	 * for example, len 15 gives data at 7 to 9, ETX at 10 and CRC at 11 to 14. With retp null, the
	 * length is still returned but nothing is copied.
	 */
	public int verifyPakcet(byte cmd, byte subCmd, byte ind, byte seq, byte[] respPkt, int len, byte[] retp)
	{
		byte[] crcByte = new byte[4];
		int retLen = -1;
		
		//packet = STX(1B) + LEN(2B) + CMD(1B) + RES(1B) + IND(1B) + SEQ(1B) + DATA(?B) + ETX(1B) + CRC(4B)
		
		if(respPkt == null || len < 12 || len > respPkt.length)
			return ERROR_SPCOMM_LEN;
		
		//CMD(1B)
		if((byte)(respPkt[3] & 0xFF) != cmd)
			return ERROR_SPCOMM_CMD;
		
		//RES(1B)
		if((byte)(respPkt[4] & 0xFF) != subCmd)
			return ERROR_SPCOMM_SUBCMD;
		
		//IND(1B)
		if((byte)(respPkt[5]& 0xFF) != INDCATOR_REPONSE)
			return ERROR_SPCOMM_IND;
		
		//SEQ(1B)
		if((byte)(respPkt[6]& 0xFF) != seq)
			return ERROR_SPCOMM_SEQ;
		
		//CRC(4B)
		CRC32 checksum = new CRC32();
		// Spans offsets 1 through len-5, the same range makePacket hashed, ending at ETX.
		checksum.update(respPkt, 1, len-5);
		long crc_value = checksum.getValue();
		crcByte[0] = (byte) ((crc_value>>24) & 0xFF);
		crcByte[1] = (byte) ((crc_value>>16) & 0xFF);
		crcByte[2] = (byte) ((crc_value>>8) & 0xFF);
		crcByte[3] = (byte) (crc_value & 0xFF);
        
		//ETX(1B)
		if((byte) (respPkt[len-5]&0xFF) != ETX)
			return ERROR_SPCOMM_ETX;
		
        //CRC(4B)
		if(!Arrays.equals(crcByte, Arrays.copyOfRange(respPkt, len - 4, len)))
			return ERROR_SPCOMM_CRC;
		
        //DATA(?B)
		retLen = 0;
		// A retp too small for the data is reported as a length error, not truncated.
		if(retp != null && len - 12 > retp.length)
			return ERROR_SPCOMM_LEN;
		if(len > 12 && retp != null)
	        System.arraycopy(respPkt, 7, retp, 0, len-12);
        retLen = len-12;
        
		return retLen;
	}

	/**
	 * Synchronized, so the write and reads of one exchange do not interleave with another call on
	 * this instance. The timeout applies separately to the write and to each read. Returns the
	 * data length copied into resp, or a negative code.
	 */
	public synchronized int packetComm(byte cmd, byte subCmd, byte ind, byte seq, byte[] req, int len, byte[] resp, long timeout)
	{
		byte[] Packet = null;
		byte[] rst = new byte[3];
		
		int dataLen = -1;
		int ret = ERROR_SUCCESS;
		int Cnt = 0;
		
		Packet = new byte[20+len];
		
		//makePacket
		int PacketLen = makePacket(cmd, subCmd, ind, seq, req, len, Packet);
		
		//Clear Input Buffer
		flushSpCommPort();
		
		//write packet data
		ret = writeSpCommPort(Packet, PacketLen, timeout);
		
		if(ret < 0)
			return ret;
		
		//if broadcast return ok
		if(ind == INDCATOR_BROADCAST)
			return ERROR_SUCCESS;
		
		//read STX and length of packet
		ret = readSpCommPort(rst, 3, timeout);
		
		if(ret < 0)
		{
			return ret;
		}
		else if(ret != 3)
		{
			return ERROR_SPCOMM_LEN;
		}
		
		// The header length is big-endian, taken from the two bytes after STX.
		int Length = ((rst[1]&0xFF)<<8) | (rst[2]&0xFF);
		
		if(rst[0] != STX)
			return ERROR_SPCOMM_STX;
		
		// A length below 8 means fewer than 4 data bytes after CMD, RES, IND and SEQ.
		if(Length < 8)
			return ERROR_SPCOMM_LEN2;
		  
		//read packet
		Cnt = Length+5;
		
		// The remaining bytes are Length plus ETX and four CRC bytes; for example, Length 8 gives
		// 13 bytes, a 16-byte frame and 4 data bytes.
		byte[] databuf = new byte[Cnt];
		ret = readSpCommPort(databuf, Cnt, timeout);
		
		if(ret < 0)
			return ret;
		else if(ret != Cnt)
			return ERROR_SPCOMM_LEN3;
		
		// Rebuilds the full frame so verifyPakcet can check it at its fixed offsets.
		byte[] retp = new byte[3+Cnt];
		
		System.arraycopy(rst, 0, retp, 0, 3);
		System.arraycopy(databuf, 0, retp, 3, Cnt);
		
		//verify
		dataLen = verifyPakcet(cmd, subCmd, ind, seq, retp, retp.length, resp);
		if(dataLen < 0)
			return dataLen;
				
		if(dataLen < 4)
			return ERROR_SPCOMM_RESPCODE_LEN;
		
		return dataLen;
		
	}
	
}
