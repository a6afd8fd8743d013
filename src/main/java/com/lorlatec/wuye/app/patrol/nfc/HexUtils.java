/*
 * Formats the first size bytes of a buffer as uppercase hex, two digits per byte, so bytes 0x0A
 * and 0xFF become "0AFF".
 */
package com.lorlatec.wuye.app.patrol.nfc;

public class HexUtils {

    public static String toHexString(byte[] buffer, int size) { // 转换成16进制
        String str = "";
        for (int i = 0; i < size; i++) {
            String tmp = Integer.toHexString(buffer[i] & 0XFF);
            if (tmp.length() == 1) {
                tmp = "0" + tmp;
            }
            str += tmp.toUpperCase();
        }
        return str;
    }

}
