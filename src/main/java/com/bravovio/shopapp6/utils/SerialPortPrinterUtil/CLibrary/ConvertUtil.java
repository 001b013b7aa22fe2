package com.bravovio.shopapp6.utils.SerialPortPrinterUtil.CLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between bytes, hex strings and rows of '0'/'1' pixels.
 */
public class ConvertUtil {

	public static String binaryToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Each row of '0'/'1' (a multiple of 8 long) becomes its hex: "1000000011111111" gives "80FF".
	 */
	public static List<String> binaryListToHexStringList(List<String> list) {
		List<String> hexList = new ArrayList<String>();
		for (String row : list) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i + 8 <= row.length(); i += 8) {
				sb.append(String.format("%02X", Integer.parseInt(row.substring(i, i + 8), 2)));
			}
			hexList.add(sb.toString());
		}
		return hexList;
	}

	public static byte[] hexList2Byte(List<String> list) {
		StringBuilder hex = new StringBuilder();
		for (String s : list) {
			hex.append(s);
		}
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
