package com.zalmevik.pos.util;

import java.io.ByteArrayOutputStream;

/**
 * Byte array helpers for the device packets; numbers are big-endian, as the packet length is.
 */
public class BytesUtil {

	/**
	 * Fails with an index error when begin + count runs past the end of src.
	 */
	public static byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		System.arraycopy(src, begin, bs, 0, count);
		return bs;
	}

	/**
	 * An empty array gives 0. With more than four bytes only the last four are kept. {01, 00}
	 * gives 256.
	 */
	public static int bytes2Int(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length; i++) {
			value = (value << 8) | (b[i] & 0xFF);
		}
		return value;
	}

	/**
	 * Four bytes, high byte first: 256 gives 00 00 01 00.
	 */
	public static byte[] int2Bytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static byte[] short2Bytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	/**
	 * Joins the arrays in order; a null array adds nothing.
	 */
	public static byte[] mergeBytes(byte[]... arrays) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] a : arrays) {
			if (a != null) {
				out.write(a, 0, a.length);
			}
		}
		return out.toByteArray();
	}

	public static String bytes2HexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// The mask makes negative bytes print as two digits: -1 gives "FF".
			sb.append(String.format("%02X", x & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Each pair of hex digits becomes one byte: "1601" gives 16 01.
	 */
	public static byte[] hexString2Bytes(String hex) {
		// With an odd length the last digit is ignored.
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * Packs two ASCII digits into one BCD byte: "250131" gives 25 01 31.
	 */
	public static byte[] asc2BCDBytes(byte[] asc) {
		// An odd digit count leaves 0 in the low half of the last byte: "123" gives 12 30.
		byte[] bcd = new byte[(asc.length + 1) / 2];
		for (int i = 0; i < asc.length; i++) {
			// A character that is not a hex digit gives -1, which the mask turns into F.
			int digit = Character.digit(asc[i], 16) & 0x0F;
			bcd[i / 2] |= (i % 2 == 0) ? digit << 4 : digit;
		}
		return bcd;
	}

	/**
	 * Unpacks each BCD byte into two ASCII digits: 25 01 gives "2501".
	 */
	public static byte[] bcdBytes2Asc(byte[] bcd) {
		byte[] asc = new byte[bcd.length * 2];
		for (int i = 0; i < bcd.length; i++) {
			// Values above 9 come out as lower-case a to f.
			asc[2 * i] = (byte) Character.forDigit((bcd[i] >> 4) & 0x0F, 16);
			asc[2 * i + 1] = (byte) Character.forDigit(bcd[i] & 0x0F, 16);
		}
		return asc;
	}
}
