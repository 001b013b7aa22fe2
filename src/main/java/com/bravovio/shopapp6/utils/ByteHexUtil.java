/*
 * Converts between byte arrays and lowercase two-digit-per-byte hex strings.
 */
package com.bravovio.shopapp6.utils;

public class ByteHexUtil {
    // 将字节数组转换为16进制字符串
    public static String byte2hex(byte[] b) {
        StringBuffer sb = new StringBuffer();
        String tmp = "";
        for (int n = 0; n < b.length; n++) {
            // For example, byte -1 gives "ff" and byte 10 gives "a", which is then padded to "0a".
            tmp = (Integer.toHexString(b[n] & 0XFF));    //  将每个字节与0XFF进行与运算，然后借助于Integer转化为16进制
            if (tmp.length() == 1) {
                sb.append("0" + tmp);                //  每个字节8位为2个16进制，所以需要补齐
            } else {
                sb.append(tmp);
            }
        }
        return sb.toString();
    }

    public static byte[] hex2byte(String hex) {
        if (hex == null)
            return null;

        String hex1 = hex.trim();

        int length = hex1.length();
        // Input is trimmed first; empty or odd-length input gives null.
        if (length == 0 || (length % 2) == 1) {
            return null;
        }

        byte bytes[] = new byte[length / 2];
        try {

            for (int i = 0; i < hex1.length(); i += 2) {
                int temp = i / 2;
                // Each pair is decoded as an int in 0..255, so "ff" gives 255, which the cast
                // turns into -1; a non-hex pair throws and the method returns null.
                bytes[temp] = (byte) Integer.decode("0X" + hex1.substring(i, i + 2)).intValue();
            }
            return bytes;
        } catch (Exception e) {
            // 非法的16进制字符串
        }
        return null;
    }
}
