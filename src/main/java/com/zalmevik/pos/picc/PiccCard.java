/*
 * Drives a contactless card reader over the SPComm packet link. Each card method builds a request
 * body and sends it under main command 0x02 with its own subcommand, the fixed byte 47 and the
 * link's next sequence number. It then decodes a 4-byte device status from the start of the reply.
 * A negative packetComm result is a link failure: it is stored in lastResultCode and reported as
 * PICC_FAIL_COMM. A nonzero status maps to an error code specific to that method. piccDetect
 * stores the card type that getCardType later returns.
 */
package com.zalmevik.pos.picc;

import com.zalmevik.pos.apdutrans.ApduResp;
import com.zalmevik.pos.apdutrans.ApduSend;
import com.zalmevik.pos.spcomm.SPComm;
import com.zalmevik.pos.util.BytesArray;
import com.zalmevik.pos.util.BytesUtil;

import java.util.Arrays;

public class PiccCard {
	public static final int PICC_OK = 0;
	/**
	 * Failure codes are all negative and PICC_OK is zero, so callers can test for ret < 0.
	 */
	public static final int PICC_FAIL = -10700;
	public static final int PICC_FAIL_RESP = -10701;
	public static final int PICC_FAIL_CONFLICT = -10702;
	public static final int PICC_FAIL_PRESENT = -10703;
	public static final int PICC_FAIL_REMOVE = -10704;
	public static final int PICC_FAIL_COMM = -10705;
	public static final int PICC_FAIL_FOUNDCARD = -10706;

	public static final int MF_FAILED_AUTH = -10721;
	public static final int MF_FAILED_READ = -10722;
	public static final int MF_FAILED_WRITE = -10723;
	public static final int MF_FAILED_INIT = -10724;
	public static final int MF_FAILED_ADD = -10725;
	public static final int MF_FAILED_SUB = -10726;

	private static final byte PICC_MAINCMD = 0x02;
	private static final byte PICC_CMD_OPEN = 0x01;
	private static final byte PICC_CMD_CLOSE = 0x02;
	private static final byte PICC_CMD_DECTECT = 0x03;
	private static final byte PICC_CMD_REMOVE = 0x04;
	private static final byte PICC_CMD_APDU = 0x05;

	private static final byte PICC_MF_AUTH = 0x07;
	private static final byte PICC_MF_RD = 0x08;
	private static final byte PICC_MF_WR = 0x09;
	private static final byte PICC_MF_ADD = 0x0A;
	private static final byte PICC_MF_SUB = 0x0B;

	private static final byte MF_KEYA = 0x60;
	private static final byte MF_KEYB = 0x61;

	public static final int PICC_MF_OFFSET = -20;

	/**
	 * Holds the result of the latest call that records one: the raw negative packetComm value
	 * after a link failure, otherwise a PICC_* code. It is read through piccGetErrCode.
	 */
	private int lastResultCode = PICC_OK;
	private SPComm sp = null;
	/**
	 * Card type byte from the last successful piccDetect, returned by getCardType; zero until
	 * then.
	 */
	private byte type = 0;

	public PiccCard() {
		this.sp = SPComm.getInstance();
	}

	public int piccGetErrCode() {
		return lastResultCode;
	}

	public int piccOpen() {
		byte[] digResp = new byte[256];
		if(this.sp==null){
			System.out.println("sp is null11111");
		}
		else{
			System.out.println("sp01 2222222!!!");
		}
		// Sends an empty body (null, length 0). Open, close and detect use timeout 3000, while
		// APDU and Mifare calls allow 5000.
		int ret = this.sp.packetComm(PICC_MAINCMD, PICC_CMD_OPEN,
				(byte) 47, this.sp.getSeqNo(), null, 0, digResp, 3000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		// The first four reply bytes are the device status; any nonzero value collapses to
		// PICC_FAIL_RESP.
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret != 0){
			lastResultCode=PICC_FAIL_RESP;
			return lastResultCode;
		}
		lastResultCode=PICC_OK;
		return lastResultCode;
	}

	public void piccClose() {
		byte[] digResp = new byte[256];
		int ret = this.sp.packetComm(PICC_MAINCMD, PICC_CMD_CLOSE,
				(byte) 47, this.sp.getSeqNo(), null, 0, digResp, 3000);
		if (ret < 0) {
			lastResultCode = ret;
			return;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret != 0){
			lastResultCode= PICC_FAIL_RESP;
			return;
		}
		lastResultCode= PICC_OK;
	}

	/**
	 * Polls for a card in the given mode and unpacks a reply laid out as status (4 bytes), type at
	 * index 4, serial length at index 5 with the serial after it, then an ATS length byte and the
	 * ATS. Status 1 gives PICC_FAIL_FOUNDCARD, status 2 gives PICC_FAIL_CONFLICT, and any other
	 * nonzero status gives PICC_FAIL_RESP.
	 */
	public int piccDetect(byte mode, byte[] type_io, byte[] serial,
			byte[] larger, byte[] ats) {
		int ret = 0;
		// Only reqbuf[0], the mode, is sent, because the length passed is 1.
		byte[] reqbuf = new byte[3];
		reqbuf[0] = mode;
		byte[] digResp = new byte[512];
		ret = this.sp.packetComm(PICC_MAINCMD, PICC_CMD_DECTECT,
				(byte) 47, this.sp.getSeqNo(), reqbuf, 1, digResp,
				3000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if (ret == PICC_OK) {
			lastResultCode = PICC_OK;
			type = digResp[4];
			if(type_io != null){
				type_io[0] = type;
			}
			// digResp[5] is a signed byte, so a length above 127 reads as negative and is rejected
			// below.
			int serialLen = digResp[5];
			// serial needs serialLen + 1 bytes because the length byte is copied along with the
			// serial. Example: serialLen 4 needs serial of at least 5 and puts the ATS length byte
			// at digResp[10].
			if(serialLen < 0 || 6 + serialLen >= digResp.length
					|| (serialLen > 0 && serialLen + 1 > serial.length)){
				lastResultCode = PICC_FAIL_RESP;
				return PICC_FAIL_RESP;
			}
			if(serialLen > 0){
				// Copying from index 5 puts the length in serial[0] and the serial from serial[1];
				// with serialLen 0, serial is left untouched.
				System.arraycopy(digResp, 5, serial, 0, serialLen+1);
			}
			int offset = 6+serialLen;
			// larger and ats must have room for 1 and 3 bytes even when no ATS is returned.
			larger[0] = 0x00;
			ats[0] = 0x00;
			ats[1] = 0x00;
			ats[2] = digResp[offset++];
			
			// Masked to 0..255 so that an ATS length byte above 127 is not treated as negative.
			int atsLen = ats[2]&0xFF;
			if(atsLen != 0x00){
				// ats needs 3 + atsLen bytes; e.g. atsLen 10 needs ats of at least 13, with the
				// ATS at ats[3..12].
				if(offset + atsLen > digResp.length || 3 + atsLen > ats.length){
					lastResultCode = PICC_FAIL_RESP;
					return PICC_FAIL_RESP;
				}
				System.arraycopy(digResp, offset, ats, 3, atsLen);
			}
			return PICC_OK;
		} else if (ret == 1) {
			lastResultCode = PICC_FAIL_FOUNDCARD;
			return PICC_FAIL_FOUNDCARD;
		} else if (ret == 0x02) {
			lastResultCode = PICC_FAIL_CONFLICT;
			return PICC_FAIL_CONFLICT;
		}
		lastResultCode = PICC_FAIL_RESP;
		return PICC_FAIL_RESP;
	}

	public int piccRemove(byte type, byte mode) {
		int ret = 0;
		byte[] pCmdBuf = new byte[3];
		pCmdBuf[0] = type;
		byte[] digResp = new byte[256];
		ret = this.sp.packetComm(PICC_MAINCMD, PICC_CMD_REMOVE,
				(byte) 47, this.sp.getSeqNo(), pCmdBuf, 1, digResp,
				3000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		// A nonzero status gives PICC_FAIL_PRESENT and a zero status gives PICC_FAIL_REMOVE, so
		// callers compare against those two codes rather than PICC_OK.
		if (ret != 0) {
			lastResultCode = PICC_FAIL_PRESENT;
			return PICC_FAIL_PRESENT;
		}
		lastResultCode = PICC_FAIL_REMOVE;
		return PICC_FAIL_REMOVE;
	}

	public int piccIsoCommand(byte type, ApduSend apduSend, ApduResp apduResp) {
		int ret = 0;
		int lc = 0;
		// Lc is masked to 0..255, and only that many bytes of dataIn are sent; e.g. Lc 0x85 sends
		// 133 bytes. The request is the command header, one Lc byte, the data and a 2-byte Le.
		lc = apduSend.getLc() & 0x00ff;
		byte[] reqbuf = BytesUtil.mergeBytes(apduSend.getCommand(),
				new byte[] { (byte) lc }, BytesUtil.subBytes(
						apduSend.getDataIn(), 0, lc), BytesUtil
						.short2Bytes(apduSend.getLe()));
		byte[] digResp = new byte[300];
		int len = -1;
		ret = this.sp.packetComm(PICC_MAINCMD, PICC_CMD_APDU,
				(byte) 47, sp.getSeqNo(), reqbuf, reqbuf.length,
				digResp, 5000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		// The non-negative packetComm return is kept as the reply length before ret is reused for
		// the status.
		len = ret;
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret != 0){
			lastResultCode=PICC_FAIL_RESP;
			return lastResultCode;
		}
		// The reply must hold the 4-byte status and two status-word bytes. Example: len 10 gives
		// data from indexes 4..7, SWA from index 8 and SWB from index 9.
		if (len < 6) {
			lastResultCode = PICC_FAIL_RESP;
			return PICC_FAIL_RESP;
		}
		apduResp.setSWA(digResp[len - 2]);
		apduResp.setSWB(digResp[len - 1]);
		apduResp.setDataOut(BytesUtil.subBytes(digResp, 4, len - 6));
		return PICC_OK;
	}

	public int mfAuthBlock(byte keya_b, byte blockno, byte[] pBuf, byte[] data) {
		int ret = 0;
		// The request is a key-type byte (MF_KEYA when keya_b is 0, otherwise MF_KEYB), the block
		// number, exactly 6 key bytes, then a length byte and data. Arrays.copyOf zero-pads pBuf
		// if it is shorter than 6 and truncates it if longer.
		byte[] reqbuf = BytesUtil.mergeBytes(
				new byte[] { keya_b == 0 ? MF_KEYA : MF_KEYB },
				new byte[] { blockno }, Arrays.copyOf(pBuf, 6),
				new byte[] { data != null ? (byte) data.length : 0x00 }, data);

		byte[] digResp = new byte[256];
		ret = this.sp.packetComm(PICC_MAINCMD, PICC_MF_AUTH,
				(byte) 47, this.sp.getSeqNo(), reqbuf, reqbuf.length,
				digResp, 5000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret == 0){
			return ret;
		}
		else{
			return MF_FAILED_AUTH;
		}
	}

	public int mfReadBlock(byte blockno, BytesArray data) {
		int ret = 0;
		byte[] reqbuf = new byte[] { blockno };
		byte[] digResp = new byte[256];
		ret = this.sp.packetComm(PICC_MAINCMD, PICC_MF_RD, (byte) 47,
				this.sp.getSeqNo(), reqbuf, reqbuf.length, digResp, 5000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret == 0){
			// On zero status, the 16 bytes after the status word (indexes 4..19) become the
			// contents of data.
			data.setData(BytesUtil.subBytes(digResp, 4, 16));
			return ret;
		}
		else{
			return MF_FAILED_READ;
		}
	}

	public int mfWriteBlock(byte blockno, byte[] data) {
		int ret = 0;
		// Arrays.copyOf forces data to exactly 16 bytes, padding with zeros or truncating, so the
		// request is always 17 bytes.
		byte[] reqbuf = BytesUtil.mergeBytes(new byte[] { blockno },
				Arrays.copyOf(data, 16));
		byte[] digResp = new byte[256];

		ret = this.sp.packetComm(PICC_MAINCMD, PICC_MF_WR, (byte) 47,
				sp.getSeqNo(), reqbuf, reqbuf.length, digResp, 5000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret == 0)
		{
			return ret;
		}
		else
		{
			return MF_FAILED_WRITE;
		}
	}

	/**
	 * Builds a 16-byte value block and writes it through mfWriteBlock. The block holds the value
	 * bytes, their complements, the value bytes again, then blockno, ~blockno, blockno, ~blockno.
	 */
	public int mfInitValue(byte blockno, int value) {
		int ret = 0;
		byte[] data = new byte[16];
		byte[] temp;
		int offset = 0;
		temp = BytesUtil.int2Bytes(value);
		data[offset++] = temp[0];
		data[offset++] = temp[1];
		data[offset++] = temp[2];
		data[offset++] = temp[3];

		// 반전
		for (int i = offset; i < (offset + 4); i++) {
			// Bytes 4..7 are the bitwise complements of bytes 0..3.
			data[i] = (byte) (~data[i - 4]);
		}

		// 데이터 복제
		for (int i = offset + 4; i < 12; i++) {
			// Bytes 8..11 copy bytes 0..3, because i - 8 reaches back past the inverted group.
			data[i] = data[i - 8];
		}
		offset = 12;
		data[offset++] = blockno;
		data[offset++] = (byte) (~blockno);
		data[offset++] = blockno;
		data[offset++] = (byte) (~blockno);
		ret = mfWriteBlock(blockno, data);
		if (ret == 0) {
			return ret;
		}
		// Any write failure, including a link failure, becomes MF_FAILED_INIT; after a link
		// failure, lastResultCode still holds the raw link code.
		ret = MF_FAILED_INIT;
		return ret;
	}

	public int mfAddValue(byte sec, int value) {
		int ret = 0;
		// The request is the sec byte followed by the 4 bytes from int2Bytes(value); a nonzero
		// status gives MF_FAILED_ADD.
		byte[] reqbuf = BytesUtil.mergeBytes(new byte[] {sec},BytesUtil.int2Bytes(value)); 
		byte[] digResp = new byte[256];

		ret = this.sp.packetComm(PICC_MAINCMD, PICC_MF_ADD, (byte) 47,
				this.sp.getSeqNo(), reqbuf, reqbuf.length, digResp, 5000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret == 0)
		{
			return ret;
		}
		else
		{
			ret = MF_FAILED_ADD;
			return ret;
		}
	}

	public int mfReduceValue(byte sec, int value) {
		int ret = 0;
		// Same request layout as mfAddValue, sent under the subtract subcommand; a nonzero status
		// gives MF_FAILED_SUB.
		byte[] reqbuf = BytesUtil.mergeBytes(new byte[] {sec},BytesUtil.int2Bytes(value)); 
		byte[] digResp = new byte[256];

		ret = this.sp.packetComm(PICC_MAINCMD, PICC_MF_SUB, (byte) 47,
				this.sp.getSeqNo(), reqbuf, reqbuf.length, digResp, 5000);
		if (ret < 0) {
			lastResultCode = ret;
			return PICC_FAIL_COMM;
		}
		
		ret = BytesUtil.bytes2Int(BytesUtil.subBytes(digResp, 0, 4));
		if(ret == 0)
		{
			return ret;
		}
		else
		{
			ret = MF_FAILED_SUB;
			return ret;
		}
	}

	public byte getCardType() {
		return type;
	}
}
