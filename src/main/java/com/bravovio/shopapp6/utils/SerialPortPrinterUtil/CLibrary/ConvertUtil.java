package com.bravovio.shopapp6.utils.SerialPortPrinterUtil.CLibrary;

import com.bravovio.shopapp6.utils.ByteHexUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Bit-string and hex conversions for the 58 mm serial printer's raster commands.
 */
public class ConvertUtil {

	public static String binaryToHexString(byte[] bytes) {
		return ByteHexUtil.byte2hex(bytes);
	}

	/**
	 * Each string of '0'/'1' characters (a length that is a multiple of 8) becomes its hex text,
	 * two characters per 8 bits, e.g. "0000000111111111" gives "01ff".
	 */
	public static List<String> binaryListToHexStringList(List<String> list) {
		List<String> hexList = new ArrayList<String>();
		for (String binary : list) {
			StringBuilder sb = new StringBuilder();
			// Trailing bits short of 8 are dropped, so "000000011" gives "01".
			for (int i = 0; i + 8 <= binary.length(); i += 8) {
				// Any character other than '0' or '1' makes parseInt throw NumberFormatException.
				String hex = Integer.toHexString(Integer.parseInt(binary.substring(i, i + 8), 2));
				// toHexString writes 5 as "5", so a zero is added to keep two characters per byte.
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			hexList.add(sb.toString());
		}
		return hexList;
	}

	/**
	 * Joins the hex strings and turns them into bytes; null if the hex is malformed.
	 */
	public static byte[] hexList2Byte(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (String hex : list) {
			sb.append(hex);
		}
		return ByteHexUtil.hex2byte(sb.toString());
	}
}
