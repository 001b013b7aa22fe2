/*
 * Turns text and bitmaps into printer byte streams and writes them through the shared
 * C.printSerialPortTools. Public methods send an alignment command, feed with ESC_ENTER, write the
 * payload, then feed again. All output goes through the private print helpers, which drop writes
 * silently while that shared instance is null. decodeBitmap builds image data as one bit per
 * pixel, with rows padded to whole bytes, behind a header holding width in bytes and height in
 * rows.
 */
package com.bravovio.shopapp6.utils.SerialPortPrinterUtil.CLibrary;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PrintTools_58mm {

	private static final byte ESC = 0x1B;// Escape
	private static final byte FS = 0x1C;// Text delimiter
	private static final byte LF = 0x0A;// 打印完后，换行

	/* 字体颜色切换 */
	private static final byte[] ESC_FONT_COLOR_DEFAULT = new byte[] { 0x1B, 0x72, 0x00 };

	/* 对齐方式 */
	private static final byte[] FS_FONT_ALIGN = new byte[] { 0x1C, 0x21, 0x01, 0x1B, 0x21, 0x01 };
	private static final byte[] ESC_ALIGN_LEFT = new byte[] { 0x1B, 0x61, 0x00 };
	private static final byte[] ESC_ALIGN_CENTER = new byte[] { 0x1B, 0x61, 0x01 };

	/* 字体的加粗、正常 */
	private static final byte[] ESC_CANCEL_BOLD = new byte[] { 0x1B, 0x45, 0x00 };

	/* 回车符 */
	private static final byte[] ESC_ENTER = new byte[] { 0x1B, 0x4A, 0x40 };

	private static final byte[] PRINTE_TEST = new byte[] { 0x1D, 0x28, 0x41 };

	private static final byte[] UNICODE_TEXT = new byte[] { 0x00, 0x50, 0x00, 0x72, 0x00, 0x69, 0x00, 0x6e, 0x00, 0x74, 0x00, 0x20, 0x00, 0x20, 0x00, 0x20, 0x00, 0x4D, 0x00, 0x65, 0x00, 0x73, 0x00, 0x73, 0x00,
			0x61, 0x00, 0x67, 0x00, 0x65, };

	/**
	 * Five array writes, each followed by a 50 ms pause, so this takes at least 250 ms.
	 */
	public static void printTest() {
		writeEnterLine(1);
		print(PRINTE_TEST);
		writeEnterLine(3);
	}

	public static void printText_Unicode(String content) {
		print(ESC_ALIGN_CENTER);
		writeEnterLine(1);
		// The encoded forms below are only logged; the bytes then sent are the fixed UNICODE_TEXT
		// array, whatever content holds.
		print(content);
		try {
			// An unsupported charset name skips both the logging and the UNICODE_TEXT write.
			byte[] b = content.getBytes("unicode");
			Log.e("unicode", ConvertUtil.binaryToHexString(b));
			String uMsg = UnicodeUtil.getUNICODEBytes(content);
			Log.e("uMsg", uMsg);
			print(UNICODE_TEXT);
			writeEnterLine(1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 打印文字
	 * 
	 */
	public static void printText(String content) {
		print(ESC_ALIGN_LEFT);
		writeEnterLine(1);
		print_Unicode(content);
		writeEnterLine(3);
	}

	/**
	 * 打印图片
	 * 
	 */
	public static void printPhotoWithPath(String path) {
		// path is relative to the external storage root; a missing file only logs and prints
		// nothing.
		String storage = Environment.getExternalStorageDirectory() + "/";
		String file = storage + path;
		if (new File(file).exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(file);
			printPhoto(decodeBitmap(myBitmap));
		} else {
			Log.e("PrintTools_58mm", "the file isn't exists");
		}
	}

	public static void printPhotoInAssets(Context context, String name) {
		AssetManager am = context.getResources().getAssets();
		try {
			// The stream is closed right after decoding. A null bitmap and an IOException end in
			// the same log message, with nothing printed.
			InputStream is = am.open(name);
			Bitmap image = BitmapFactory.decodeStream(is);
			is.close();
			if (image != null) {
				printPhoto(decodeBitmap(image));
			} else {
				Log.e("PrintTools", "the file isn't exists");
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("PrintTools", "the file isn't exists");
		}
	}

	public static byte[] decodeBitmap(Bitmap bmp) {
		int bmpWidth = bmp.getWidth();
		int bmpHeight = bmp.getHeight();

		List<String> list = new ArrayList<String>(); // binaryString list
		StringBuffer sb;


		int bitLen = bmpWidth / 8;
		int zeroCount = bmpWidth % 8;
		// 补足8的倍数个0
		String zeroStr = "";
		// Width 100 gives zeroCount 4, so each 100-bit row gets "0000" appended to reach 104 bits,
		// which is 13 bytes.
		if (zeroCount > 0) {
			bitLen = bmpWidth / 8 + 1;
			for (int i = 0; i < (8 - zeroCount); i++) {
				zeroStr = zeroStr + "0";
			}
		}


		for (int i = 0; i < bmpHeight; i++) {
			sb = new StringBuffer();
			for (int j = 0; j < bmpWidth; j++) {
				int color = bmp.getPixel(j, i);

				// Alpha is discarded by these shifts, so a fully transparent pixel stored as 0
				// counts as dark (bit 1); only all three channels above 160 give 0.
				int r = (color >> 16) & 0xff;
				int g = (color >> 8) & 0xff;
				int b = color & 0xff;

				// if color close to white，bit='0', else bit='1'
				if (r > 160 && g > 160 && b > 160)
					sb.append("0");
				else
					sb.append("1");
			}
			if (zeroCount > 0) {
				sb.append(zeroStr);
			}
			list.add(sb.toString());
		}

		List<String> bmpHexList = ConvertUtil.binaryListToHexStringList(list);
		String commandHexString = "1D763000";
		// The width field is the row length in bytes as two hex digits plus "00", a low byte and
		// then a zero high byte: width 100 gives 13, "0d", "0d00". Over 255 bytes returns null.
		String widthHexString = Integer.toHexString(bmpWidth % 8 == 0 ? bmpWidth / 8 : (bmpWidth / 8 + 1));
		if (widthHexString.length() > 2) {
			Log.e("decodeBitmap error", "宽度超出 width is too large");
			return null;
		} else if (widthHexString.length() == 1) {
			widthHexString = "0" + widthHexString;
		}
		widthHexString = widthHexString + "00";

		// Same layout for the row count, so a height of 300 ("12c") returns null.
		String heightHexString = Integer.toHexString(bmpHeight);
		if (heightHexString.length() > 2) {
			Log.e("decodeBitmap error", "高度超出 height is too large");
			return null;
		} else if (heightHexString.length() == 1) {
			heightHexString = "0" + heightHexString;
		}
		heightHexString = heightHexString + "00";

		List<String> commandList = new ArrayList<String>();
		commandList.add(commandHexString + widthHexString + heightHexString);
		commandList.addAll(bmpHexList);

		return ConvertUtil.hexList2Byte(commandList);
	}

	/**
	 * 打印图片
	 * 
	 */
	public static void printPhoto(byte[] bb) {
		print(ESC_ALIGN_CENTER);
		writeEnterLine(1);

		print(bb);

		writeEnterLine(3);
	}

	// 打印控制指令
	private static boolean allowTowrite() {
		// Until something assigns C.printSerialPortTools, all output is discarded without error.
		return C.printSerialPortTools != null;
	}

	private static void print(String s) {
		if (allowTowrite()) {
			C.printSerialPortTools.write(s);
		}
	}

	private static void print_Unicode(String s) {
		if (allowTowrite()) {
			C.printSerialPortTools.write_Unicode(s);
		}
	}

	private static void print(byte[] b) {
		if (allowTowrite()) {
			C.printSerialPortTools.write(b);
		}
		// The pause runs even when nothing was written, so writeEnterLine(3) costs at least 150
		// ms.
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private static void print(int b) {
		if (allowTowrite()) {
			C.printSerialPortTools.write(b);
		}
	}

	private static void writeEnterLine(int num) {
		for (int i = 0; i < num; i++) {
			print(ESC_ENTER);
		}
	}
}
