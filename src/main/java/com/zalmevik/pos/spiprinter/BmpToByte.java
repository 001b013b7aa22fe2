/*
 * Converts an Android Bitmap into a 1-bit raster. bmpWriteBuf marks each pure black pixel as 1 and
 * every other pixel as 0, then packageBmpData packs each row into bytes with the leftmost pixel in
 * the high bit. The caller owns the output array, which must hold Height * ceil(Width / 8) bytes.
 */
package com.zalmevik.pos.spiprinter;

import android.graphics.Bitmap;
import android.util.Log;

public class BmpToByte {
	
	//打印机每行是48byte
	private static final int LINE_PER_BYTE = 48;

	/**
	 * IN Param: Bitmap bitmap;
	 *  OUT Param: byte pbyteOut[];
	 *  	size = Height * ((Width+7) / 8)
	 *  OTHER Param: boolean enableAnti
	 * @param bitmap
	 * @param pbyteOut
	 * @param enableAnti
	 */
	public void bmpWriteBuf(Bitmap bitmap, byte[] pbyteOut, boolean enableAnti) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int length = width * height;
		int[] pixels = new int[length];
		byte[] sysByte = new byte[length];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int value = pixels[i * width + j];
				// ORs the blue, green and red bytes into the low 8 bits and ignores alpha, so the
				// result is 0 only for black.
				int value2 = (value & 0xFF00) >> 8|(value & 0xFF0000) >> 16|(value & 0xFF);
				// 只有纯黑像素 (RGB 全为 0) 才打印
				sysByte[i * width + j] = value2 > 0 ? (byte) 0 : (byte) 1;
			}
		}
		packageBmpData(sysByte, width, height, pbyteOut, enableAnti);
	}

	/**
	 * 将BMP数据变成二进制格式
	 * 
	 * @param pixels
	 * @param w
	 * @param h
	 * @param pbyteOut
	 * @return
	 */
	int packageBmpData(byte[] pixels, int w, int h, byte[] pbyteOut, boolean enableAnti) {
		byte[] rowPix  = new byte[w];
		byte[] byteBuf = new byte[8];
		int wByte, count;
		int index = 0;
		if ((w % 8) == 0) {
			wByte = w / 8;
		} else {
			// Rounds up so a partial byte holds the leftover pixels; for example, width 100 gives
			// 13 bytes per row.
			wByte = (w / 8) + 1;
		}
		byte[] systemBmp = new byte[wByte * h];
		for (int i = 0; i < h; i++) {
			System.arraycopy(pixels, i * w, rowPix, 0, w);
			for (int j = 0; j < w / 8; j++) {
				System.arraycopy(rowPix, j * 8, byteBuf, 0, 8);
				if (enableAnti) {
					systemBmp[index++] = binary2Hex(byteBuf);
				} else {
					systemBmp[index++] = binary2Hex(byteBuf);
				}
			}
			if ((w % 8) != 0) {
				// Clears the tail of byteBuf, which still holds the previous group, so the padding
				// bits stay white.
				for (count = (w % 8); count < 8; count++)
					byteBuf[count] = 0;
				System.arraycopy(rowPix, (w / 8) * 8, byteBuf, 0, (w % 8));
				if (enableAnti) {
					systemBmp[index++] = binary2Hex(byteBuf);
				} else {
					systemBmp[index++] = binary2Hex(byteBuf);
				}
			}
		}
		// index ends at wByte * h, so pbyteOut must be at least that long or arraycopy throws.
		System.arraycopy(systemBmp, 0, pbyteOut, 0, index);
		return 0;
	}
	
	/**
	 * 按照10进制转换为16进制,高位在前
	 * @param number
	 * @return
	 */
	static byte[] intDecimalToHex(int number) {
		byte[] retLength = new byte[2];
		int number2 = number/16;
		int number3 = (number2/16);
		// Example: 300 gives number2 18 and number3 1, so the bytes are 0x01 and 0x2C, which is
		// the value in big-endian order for 0 to 65535.
		retLength[0] = (byte)((((number3/16)&0x0F)<<4) + (number3&0x0F));
		retLength[1] = (byte)(((number2&0x0F)<<4) + ((number%16)&0x0F));
		return retLength;
	}
	
	void showByteInfo(String tip, byte[] info) {
		String para = "";
		for (int i=0; i<info.length; i++) {
			// %X prints a negative Byte as its unsigned value, so each byte gives two digits, and
			// the replace call turns the space padding into a zero.
			para += String.format("%2X", info[i]).replace(" ", "0") + " ";
		}
		Log.e(tip, para);
	}
	
	// 将8位二进制数转为一字节
	private byte binary2Hex(byte[] rowData) {
		byte pbyteOut = 0;
		for(int i=0; i<8; i++) {
			if(rowData[i] != 0) {
				// Bit 7 takes rowData[0], so the first pixel of the group lands in the high bit.
				pbyteOut |= 0x80 >> i;
			}
		}
		return pbyteOut;
	}

	/**
	 * 转换数据格式（字节内位序反转）
	 * @param inData
	 * @return
	 */
	byte convertDataFormat(byte inData) {
		byte byTemp = 0;

		// Swaps adjacent bits, then bit pairs, then nibbles, which reverses the byte; for example,
		// 0x01 becomes 0x80.
		byTemp |= (byte)((inData&0x55)<<1)|((inData>>1)&0x55);
		byTemp = (byte)(((byTemp&0x33)<<2)|((byTemp>>2)&0x33));
		byTemp = (byte)(((byTemp&0x0F)<<4)|((byTemp>>4)&0x0F));
		return byTemp;
	}
	
}
