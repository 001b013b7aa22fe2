/*
 * Drives a printer through SPComm. Every command goes through dealPacket, which sends one request
 * with peripheral type 4 and a sub-command, and error_RespMsg maps the four-byte reply to a
 * PRINTER_* code. Text is not sent at once: Printer_TextStr appends records into printerBuffer,
 * laid out as 1024-byte segments that each begin with a two-byte used length, and Printer_Start
 * later sends each segment and empties the buffer. Images are packed by BmpToByte and sent at once
 * in chunks of at most about 1900 bytes. The static busyComm flag is set while a packet is in
 * flight, and Printer_getStatus reports it meanwhile.
 */
package com.zalmevik.pos.spiprinter;

import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.zalmevik.pos.spcomm.SPComm;
import com.zalmevik.pos.spcomm.SPManager;

import java.io.UnsupportedEncodingException;

public class SpiPrinter {
	private static final String DEBUG = "carman";
	
	public static final int FONT_SIZE_SMALL  = 0;
	public static final int FONT_SIZE_MEDIUM = 1;
	public static final int FONT_SIZE_LARGE  = 2;
	public static final int FONT_ATTR_NORMAL = 0;
	public static final int FONT_ATTR_BOLD   = 1;
	public static final int PRN_LEFT   = 0;
	public static final int PRN_CENTER = 1;
	public static final int PRN_RIGHT  = 2;
	
	public static final int PRINTER_OK = 0;
	public static final int PRINTER_ERROR = -1;
	public static final int PRINTER_ERROR_BMP_NULL = -2;
	public static final int PRINTER_ERROR_FEEDPAPER_PARA = -3;
	public static final int PRINTER_ERROR_NOPAPER = -4;
	public static final int PRINTER_ERROR_HOT = -5;
	public static final int PRINTER_ERROR_BUSY = -6;
	public static final int PRINTER_ERROR_MEMORYOUT = -7;
	public static final int PRINTER_ERROR_GRAYPARA = -8;
	public static final int PRINTER_ERROR_FONTSIZE = -9;
	public static final int PRINTER_ERROR_BOLDFONT = -10;
	public static final int PRINTER_ERROR_PATTERN = -11;
	public static final int PRINTER_ERROR_IMG_MODE = -12;
	public static final int PRINTER_ERROR_LOWPOWER = -13;
	
	
	private static final byte REQUEST  = 0x2F;
    private static final byte RESPONSE = (byte)0x8F;
    private static final byte NOTICE   = (byte)0xFF;
	
	private static final byte PRINTER_CMD_INIT 		  = 0x01;
	private static final byte PRINTER_CMD_SET_GRAY 	  = 0x02;
	private static final byte PRINTER_CMD_GET_STATUS  = 0x03;
	private static final byte PRINTER_CMD_MAIN 	 	  = 0x04;
	private static final byte PRINTER_CMD_PRINT_START = 0x04;
	private static final byte PRINTER_CMD_PRINT_PIC   = 0x05;
	private static final byte PRINTER_CMD_FEEDPAPER   = 0x06;
	private static final byte PRINTER_CMD_CUTPAPER 	  = 0x07;
	
	private BmpToByte bmpData = null;
	private SPComm spComm = null;
	
	/**
	 * printerBuffer holds 20 segments of MAX_PACK_STR bytes, and a text record is never split
	 * across a segment boundary.
	 */
	private static final int MAX_BUFFER_SIZE = 20*1024;
	private static final int MAX_PACK_STR = 1024;
	private byte[] printerBuffer = null;
	/**
	 * Static, so every SpiPrinter instance shares it: it is PRINTER_ERROR_BUSY while dealPacket
	 * waits on packetComm and PRINTER_OK otherwise.
	 */
	private static int busyComm = 0;
	private static SPManager spm = null;
	/**
	 * Next write position in printerBuffer. It starts at 2 to skip the first segment's length
	 * header and goes back to 2 after a successful Printer_Start.
	 */
	private int offset = 2; //数据包2个字节保存发送数据的长度，供主程序查看使用

	public SpiPrinter() {
		bmpData = new BmpToByte();
		spComm = SPComm.getInstance();
		printerBuffer = new byte[MAX_BUFFER_SIZE];
		// spm is static, so each new instance reassigns it for all instances.
		spm = SPManager.getInstance();//获取SPManager单实例  
		offset = 2;
	}
	
	/**
	 * 打印机初始化
	 * 
	 * @return 0 if ok; else some error occured
	 */
	public int Printer_init () {
		byte[] packetRet = new byte[4];
		// A negative result is mapped to PRINTER_ERROR; otherwise the four reply bytes in
		// packetRet decide the code.
		int packetCommRet = dealPacket (PRINTER_CMD_INIT, null, 0, packetRet);
		if (packetCommRet < 0) {
			packetCommRet = PRINTER_ERROR;
		} else {
			Log.i(DEBUG, "Printer_init");
			showByteInfo (packetRet);
			packetCommRet = error_RespMsg(PRINTER_CMD_INIT, packetRet, packetRet.length);
		}
		return packetCommRet;
	}
	
	/**
	 * 设置打印机灰度
	 * params < 0 || params > 6 (且不为99)，设置失败
	 * 
	 * @param grayGrade
	 * 			0 - 6
	 * 			99 -> 自适应   gray = 4;  电压 >= 1890000 时 gray = 3
	 * @return
	 */
	public int Printer_setGray (int grayGrade) {
		// && binds tighter than ||, so the test rejects negatives and anything above 6 except 99.
		if ((grayGrade < 0) || (grayGrade > 6) && (grayGrade != 99)) return PRINTER_ERROR_GRAYPARA;
		byte[] grayPara = new byte[2];
		grayPara[0] = (byte)grayGrade;
		// Automatic mode sends gray 4, or 3 when the battery reading is at least 1890000; if the
		// voltage call throws, 4 is kept.
		if (grayGrade == 99) {
			grayPara[0] = 0x04;
			int batteryV;
			try {
				batteryV = spm.getIPosManager().GetBatteryVoltage ();
				Log.i (DEBUG, "batteryV = " + batteryV);
				if (batteryV >= 1890000) {
					grayPara[0] = 0x03;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		byte[] packetRet = new byte[4];
		// Only grayPara[0] is sent, because the length passed is 1.
		int packetCommRet = dealPacket (PRINTER_CMD_SET_GRAY, grayPara, 1, packetRet);
		if (packetCommRet < 0) {
			packetCommRet = PRINTER_ERROR;
		} else {
			Log.i(DEBUG, "Printer_setGray");
			showByteInfo (packetRet);
			packetCommRet = error_RespMsg(PRINTER_CMD_SET_GRAY, packetRet, packetRet.length);
		}
		return packetCommRet;
	}
	
	/**
	 * 获取打印机状态
	 * 
	 * @return
	 */
	public int Printer_getStatus () {
		// While another call is inside dealPacket, this returns PRINTER_ERROR_BUSY without
		// contacting the printer.
		if (busyComm != 0)
			return busyComm;
		byte[] packetRet = new byte[4];
		int packetCommRet = dealPacket (PRINTER_CMD_GET_STATUS, null, 0, packetRet);
		if (packetCommRet < 0) {
			packetCommRet = PRINTER_ERROR;
		} else {
			Log.i(DEBUG, "Printer_getStatus");
			showByteInfo (packetRet);
			packetCommRet = error_RespMsg(PRINTER_CMD_GET_STATUS, packetRet, packetRet.length);
			if (packetCommRet != PRINTER_OK)
				return packetCommRet;
			int batteryV = 0;
			try {
				batteryV = spm.getIPosManager().GetBatteryVoltage ();
				Log.i (DEBUG, "batteryV = " + batteryV);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// If the voltage call throws, batteryV stays 0 and the status becomes
			// PRINTER_ERROR_LOWPOWER.
			if (batteryV < 210000) {
				packetCommRet = PRINTER_ERROR_LOWPOWER;
			}
		}
		return packetCommRet;
	}
	
	/**
	 * 添加文本数据到打印缓冲区
	 * 
	 * @param str 打印的字符串
	 * @param fontSize 字体大小 0：小字体；1：中字体；2：大字体
	 * @param fontAttr 字体属性；0：正常字体；1：粗体
	 * @param alignMode 对齐方式 0：左对齐；1：居中；2：右对齐
	 * @return 打印机状态
	 */
	public int Printer_TextStr (String str, int fontSize, int fontAttr, int alignMode) throws UnsupportedEncodingException {
		if (fontSize < 0 || fontSize > 2) return PRINTER_ERROR_FONTSIZE;
		if (fontAttr != FONT_ATTR_NORMAL && fontAttr != FONT_ATTR_BOLD) return PRINTER_ERROR_BOLDFONT;
		if (alignMode < 0 || alignMode > 2) return PRINTER_ERROR_PATTERN;
		
		//添加到缓冲区
		int length = str.getBytes("GB2312").length;
		// A record is 5 header bytes plus the GB2312 text and must fit in one segment after that
		// segment's 2-byte header, so records over 1021 bytes are split.
		if (length + 5 > MAX_PACK_STR - 3) {
			// Too long for one 1K segment: added in two parts, cut after a line break in the
			// first half where there is one.
			int cut = str.lastIndexOf('\n', str.length() / 2) + 1;
			cut = cut > 0 ? cut : str.length() / 2;
			int ret = Printer_TextStr(str.substring(0, cut), fontSize, fontAttr, alignMode);
			return ret != PRINTER_OK ? ret : Printer_TextStr(str.substring(cut), fontSize, fontAttr, alignMode);
		}
		byte[] sendStr = new byte[5 + length];//5:fontSize, fontAttr, alignMode, high Btye, low Byte

		sendStr [0] = (byte)fontSize;
		sendStr [1] = (byte)fontAttr;
		sendStr [2] = (byte)alignMode;
		sendStr [3] = (byte) ((length & 0xFF00) >> 8);
		sendStr [4] = (byte) (length & 0x00FF);
		System.arraycopy(str.getBytes("GB2312"), 0, sendStr, 5, str.getBytes("GB2312").length);
		if (offset + length + 5 > MAX_BUFFER_SIZE) {
			return PRINTER_ERROR_MEMORYOUT;
		} else {
			//重新计算存放位置，保证每1K都是一段
			int page = (offset+length+5)/MAX_PACK_STR;
			if (page != offset/MAX_PACK_STR) {
				offset = (page*MAX_PACK_STR) + 2;//新的一段，前面2个字节预留
			}
			//将数据放到相应的位置
			System.arraycopy(sendStr, 0, printerBuffer, offset, sendStr.length);
			offset += sendStr.length;
			//保存当前段数据已占空间
			int datLen = offset%MAX_PACK_STR - 2;
			byte[] havSpace = intDecimalToHex(datLen);
			// This is the big-endian pair that hexToInt reads back in Printer_Start.
			System.arraycopy(havSpace, 0, printerBuffer, (offset/MAX_PACK_STR)*MAX_PACK_STR, 2);
			//提示
			showNumByteInfo("Printer_TextStr para", sendStr, 5);
		}
		return PRINTER_OK;
	}
	
	/**
	 * 开始打印
	 * @return
	 */
	public int Printer_Start () {
		int packCount = 0;
		// Segments to send are ceil(offset / 1024); for example, offset 1056 gives 2.
		if (offset%MAX_PACK_STR == 0)
			packCount = offset/MAX_PACK_STR;
		else
			packCount = offset/MAX_PACK_STR + 1;
		byte[] packetRet = new byte[4];
		for (int i=0; i<packCount; i++) {
			//取前2个字节的数值
			int sendLen = hexToInt (printerBuffer[i*MAX_PACK_STR], printerBuffer[i*MAX_PACK_STR+1]);
			byte[] sendData = new byte[sendLen];
			System.arraycopy(printerBuffer, i*MAX_PACK_STR+2, sendData, 0, sendLen);
			int packetCommRet = dealPacket (PRINTER_CMD_MAIN, sendData, sendData.length, packetRet);
			if (packetCommRet < 0) {
				return PRINTER_ERROR;
			} else {
				showByteInfo (packetRet);
				packetCommRet = error_RespMsg (PRINTER_CMD_MAIN, packetRet, packetRet.length);
				if (packetCommRet != PRINTER_OK) {
					// An error returns before offset is reset, so the buffered text remains for
					// another attempt.
					return packetCommRet;
				}
			}
		}
		Log.i(DEBUG, "Printer_Start");
		offset = 2; //清空保存
		return PRINTER_OK;
	}
	
	/**
	 * 打印图片
	 * params < 0 || params > 2，返回错误
	 * 
	 * @param bm
	 * @param align 对齐方式
	 *            0：居左
	 *            1：居中
	 *            2：居右
	 * @return 打印机状态
	 */
	public int Printer_Image (Bitmap bm, int align) {
		if (bm == null) {
			System.out.println("Printer_appendImage PRINTER_ERROR_BMP_NULL");
			return PRINTER_ERROR_BMP_NULL;
		}
		if (align < 0 || align > 2) return PRINTER_ERROR_IMG_MODE;
		
		int w = bm.getWidth();
		int h = bm.getHeight();
		Log.i (DEBUG, "w = " + w + " h = " + h);
		int wByte;
		if ((w % 8) == 0) {
			wByte = w / 8;
		} else {
			wByte = (w / 8) + 1;
		}
		byte[] systemBmp = new byte[wByte * h];
		
		bmpData.bmpWriteBuf(bm, systemBmp, true);
		//如果数据小于1900字节则全部一次发过去
		int packHeight = 1900/wByte;
		if (systemBmp.length < 1900)
			packHeight = h;
		int packCount = 0;
		if (h % packHeight == 0) {
			packCount = h/packHeight;
		} else {
			packCount = h/packHeight+1;
		}
		int sendLen = packHeight*wByte;
		Log.i (DEBUG, "Printer_Image packHeight = "+packHeight+"sendLen = "+sendLen+"wByte = "+wByte);
		byte[] sendImage = new byte[sendLen];
		int packetCommRet = PRINTER_ERROR;
		byte pattern = (byte)align;

		// Sends each full chunk numbered from 1, and the first failure is returned at once.
		for (int i=0; i<h/packHeight; i++) {
			System.arraycopy(systemBmp, i*sendLen, sendImage, 0, sendLen);
			//							packet总数	第几个packet		数据		对齐方式	行数		每行字节数
			packetCommRet = sendPrintBmpCmd (packCount, i+1, sendImage, pattern, packHeight, wByte);
			if (packetCommRet != PRINTER_OK) {
				return packetCommRet;
			}
		}
		
		// Leftover rows go in a last chunk numbered packCount; continuing the example, 4800 % 1872
		// = 1056 bytes, which is 22 rows of 48.
		if (h % packHeight != 0 && h/packHeight != 0) {
			//剩余不是发送的倍数
			int leftLen = systemBmp.length%sendLen;
			byte[] leftImage = new byte[leftLen];
			Log.i (DEBUG, "Printer_Image left packHeight = "+(h%packHeight)+"sendLen = "+(systemBmp.length%sendLen));
			System.arraycopy(systemBmp, (h/packHeight)*sendLen, leftImage, 0, systemBmp.length%sendLen);
			packetCommRet = sendPrintBmpCmd (packCount, packCount, leftImage, pattern, (h%packHeight), wByte);
		}
		// The result is that of the last chunk sent.
		return packetCommRet;
	}
	
	/**
	 * 走纸
	 * @param dots 走纸的点行数
	 * @param direc 走纸的方向:0：驱动器前进方向; 1：驱动器反方向
	 * @return
	 */
	public int Printer_feedPaper (int dots, int direc) {
		// dots travels as a single byte, hence the 0 to 255 range.
		if (dots > 255 || dots < 0) return PRINTER_ERROR_FEEDPAPER_PARA;
		if (direc != 0 && direc != 1) return PRINTER_ERROR_FEEDPAPER_PARA;
		byte[] dotsPara = new byte[2];
		dotsPara[0] = (byte)dots;
		dotsPara[1] = (byte)direc;
		showNumByteInfo("Printer_feedPaper para", dotsPara, 2);
		byte[] packetRet = new byte[4];
		int packetCommRet = dealPacket (PRINTER_CMD_FEEDPAPER, dotsPara, dotsPara.length, packetRet);
		if (packetCommRet < 0) {
			packetCommRet = PRINTER_ERROR;
		} else {
			Log.i(DEBUG, "Printer_feedPaper");
			showByteInfo (packetRet);
			packetCommRet = error_RespMsg(PRINTER_CMD_FEEDPAPER, packetRet, packetRet.length);
		}
		return packetCommRet;
	}
	
	/**
	 * 切纸操作
	 * @return
	 */
	public int Printer_cutPaper () {
		byte[] packetRet = new byte[4];
		int packetCommRet = dealPacket (PRINTER_CMD_CUTPAPER, null, 0, packetRet);
		if (packetCommRet < 0) {
			packetCommRet = PRINTER_ERROR;
		} else {
			Log.i(DEBUG, "Printer_cutPaper");
			showByteInfo (packetRet);
			packetCommRet = error_RespMsg(PRINTER_CMD_CUTPAPER, packetRet, packetRet.length);
		}
		return packetCommRet;
	}
	
	/**
	 * 获取当前的电池电压
	 * @return
	 */
	public int Printer_getVol () {
		try {
			return spm.getIPosManager().GetBatteryVoltage ();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Reached only when the voltage call throws, so -1 comes back in place of a reading.
		return PRINTER_ERROR;
	}
	
	private int error_RespMsg(int cmd, byte[] errNum, int errNumSize) {
		// The four reply bytes form one big-endian int, masked so that no byte sign-extends.
		int error_code = ((errNum[0] & 0xFF) << 24) | ((errNum[1] & 0xFF) << 16) | ((errNum[2] & 0xFF) << 8) | (errNum[3] & 0xFF);
		Log.i(DEBUG, "error_RespMsg respCode = " + error_code);
		switch (cmd) {
			case PRINTER_CMD_GET_STATUS:
			case PRINTER_CMD_PRINT_PIC:
			case PRINTER_CMD_MAIN:
			case PRINTER_CMD_FEEDPAPER:
			case PRINTER_CMD_CUTPAPER:
				// For these commands, reply code 1 maps to PRINTER_ERROR_NOPAPER, 2 to
				// PRINTER_ERROR_HOT, and any other non-zero code to PRINTER_ERROR.
				switch (error_code) {
					case 0: return PRINTER_OK;
					case 1: return PRINTER_ERROR_NOPAPER;
					case 2: return PRINTER_ERROR_HOT;
					default: return PRINTER_ERROR;
				}
			// Init and gray setting only tell success from failure.
			case PRINTER_CMD_INIT:
			case PRINTER_CMD_SET_GRAY:
				switch (error_code) {
					case 0: return PRINTER_OK;
					default: return PRINTER_ERROR;
				}
			default:
				return PRINTER_ERROR;
		}
	}
	
	private int dealPacket (byte req_sub_type, byte[] data, int data_len, byte[] packetRet) {
		// Sub-commands 4 to 7 (print, picture, feed, cut) are wrapped in SetPrintVoltage "open"
		// before and "close" after; a RemoteException is only logged and the packet still goes
		// out.
		if (req_sub_type >= 4 && req_sub_type <= 7) {
			try {
				//打开打印首先开电压，
				Log.i (DEBUG, "SetPrintVoltage open = " + spm.getIPosManager().SetPrintVoltage ("open"));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		busyComm = PRINTER_ERROR_BUSY;//忙状态
		// busyComm is raised just around this blocking call, with a timeout argument of 8000, and
		// is cleared whatever packetComm returns.
		int packetCommRet = spComm.packetComm ((byte) 4, req_sub_type, REQUEST, spComm.getSeqNo(), data, data_len, packetRet, 8000L);
		busyComm = PRINTER_OK;//idle
		if (req_sub_type >= 4 && req_sub_type <= 7) {
			try {
				//关闭打印后关闭电压，
				Log.i (DEBUG, "SetPrintVoltage close = " + spm.getIPosManager().SetPrintVoltage ("close"));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		Log.e(DEBUG, "packetCommRet = " + packetCommRet);
		return packetCommRet;
	}
	
	/**
	 * 命令头: cmd sub cmd
	 * 01: 打印机初始化
	 * 02: 设置打印灰度
	 * 03: 获取打印机状态
	 * 04: 开始打印的主要命令
	 * 05: 打印图片命令
	 * 06: 走纸
	 * 07: 切纸
	 * 
	 * @param dataSum 包的总数
	 * @param currentPack 当前发送的包的序号
	 * @param printStr 发送的数据
	 * @param pattern 对齐方式
	 * @param strLen 图片行数
	 * @param printLen 每行字节数
	 * @return 发送是否成功
	 */
	private int sendPrintBmpCmd(int dataSum, int currentPack, byte[] printStr, byte pattern, int strLen, int printLen) {
		byte[] periph_type = {0x04, 0x05};
		byte[] violetChoose = new byte[2];
		//包的总数和当前包的序号
		violetChoose[0] = (byte)dataSum;
		violetChoose[1] = (byte)currentPack;
		// Payload layout is packet count, packet number, bytes per row (2 bytes, big-endian), row
		// count (2 bytes, big-endian) and alignment, so 7 header bytes, followed by the image
		// bytes.
		byte[] totalByte = new byte[violetChoose.length + 5 + printStr.length];
		
		System.arraycopy(violetChoose, 0, totalByte, 0, violetChoose.length);
		//打印图片的宽、长
		System.arraycopy(intDecimalToHex(printLen), 0, totalByte, violetChoose.length, 2);
		System.arraycopy(intDecimalToHex(strLen), 0, totalByte, violetChoose.length+2, 2);
		//对齐方式
		totalByte[violetChoose.length+4] = pattern;
		showNumByteInfo("sendPrintBmpCmd para", totalByte, violetChoose.length+5);
		//要打印的图片数据
		System.arraycopy(printStr, 0, totalByte, violetChoose.length+5, printStr.length);
		
		int packetCommRet = PRINTER_ERROR;
		byte[] packetRet = new byte[4];
		packetCommRet = dealPacket (PRINTER_CMD_PRINT_PIC, totalByte, totalByte.length, packetRet);
		if (packetCommRet < 0) {
			packetCommRet = PRINTER_ERROR;
		} else {
			Log.i(DEBUG, "Printer_Image");
			showByteInfo (packetRet);
			packetCommRet = error_RespMsg(PRINTER_CMD_PRINT_PIC, packetRet, packetRet.length);
		}
		return packetCommRet;
	}
	
	/**
	 * 按照10进制转换为16进制,高位在前
	 * @param number
	 * @return
	 */
	private byte[] intDecimalToHex(int number) {
		// Same encoding as in BmpToByte: high byte then low byte, valid for 0 to 65535.
		byte[] retLength = new byte[2];
		int number2 = number/16;
		int number3 = (number2/16);
		retLength[0] = (byte)((((number3/16)&0x0F)<<4) + (number3&0x0F));
		retLength[1] = (byte)(((number2&0x0F)<<4) + ((number%16)&0x0F));
		return retLength;
	}
	
	private void showByteInfo(byte[] info) {
		String para = "";
		for (int i=0; i<info.length; i++) {
			para += String.format("%2X", info[i]).replace(" ", "0") + " ";
		}
		Log.e(DEBUG, para);
	}
	
	private void showNumByteInfo(String tip, byte[] info, int num) {
		String para = "";
		byte[] temp = new byte[num];
		Log.i (DEBUG, tip);
		// num must not exceed info.length or arraycopy throws; callers pass it to log only a
		// record's header bytes.
		System.arraycopy(info, 0, temp, 0, num);
		for (int i=0; i<temp.length; i++) {
			para += String.format("%2X", temp[i]).replace(" ", "0") + " ";
		}
		Log.e(DEBUG, para);
	}
	
	private int hexToInt(byte hight, byte low) {
		int sum = 0;
		// hight is a signed byte, so this relies on the high byte of stored lengths staying small,
		// while the two nibbles rebuild the low byte as unsigned.
		int heightPara = hight*256;
		int middlePara = ((low&0xF0)>>4)*16;
		int lowPara = low&0x0F;
		sum = heightPara+middlePara+lowPara;
		return sum;
	}
	
}
