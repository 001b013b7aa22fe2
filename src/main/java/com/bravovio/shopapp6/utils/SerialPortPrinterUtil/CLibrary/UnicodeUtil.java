package com.bravovio.shopapp6.utils.SerialPortPrinterUtil.CLibrary;

/**
 * Shows text as its UTF-16 code units in hex, for the log.
 */
public class UnicodeUtil {

	/**
	 * "Pr" gives "00500072".
	 */
	public static String getUNICODEBytes(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			// Each UTF-16 unit gives four upper-case hex digits, so a character outside the basic
			// plane gives eight.
			sb.append(String.format("%04X", (int) s.charAt(i)));
		}
		return sb.toString();
	}
}
