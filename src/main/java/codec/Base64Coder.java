/*
 * Converts bytes to Base64 text and back. Encoding reads input in 3-byte groups, writes four
 * characters from alphabet per group, adds a line feed after every 76 characters and pads the last
 * group. Decoding skips whitespace, rebuilds bytes from 6-bit values, returns an empty array for
 * input shorter than four bytes, and returns null for any character it cannot map.
 */
package codec;

import java.io.UnsupportedEncodingException;

/**
 * 功能描述：base64编解码工具类
 */
public final class Base64Coder {
    /**
     * Indexed by a 6-bit value from 0 to 63. decode reverses this mapping with range arithmetic
     * instead of a lookup.
     */
    private static final byte[] alphabet = new byte[]{
            65, 66, 67, 68, 69, 70, 71, 72, 73,
            74, 75, 76, 77, 78, 79, 80, 81, 82,
            83, 84, 85, 86, 87, 88, 89, 90, 97,
            98, 99, 100, 101, 102, 103, 104, 105,
            106, 107, 108, 109, 110, 111, 112, 113,
            114, 115, 116, 117, 118, 119, 120, 121,
            122, 48, 49, 50, 51, 52, 53, 54, 55, 56,
            57, 43, 47};

    public static String encodeToString(byte[] origin, String chartsetName) throws UnsupportedEncodingException {
        int olen = origin.length * 4 / 3;
        // The buffer size allows for line feeds and padding. For example, 4 input bytes give olen
        // 5 and a buffer of 8, and one full group plus one padded group fills exactly 8.
        byte[] out = new byte[olen + (olen / 76 + 3)];
        // This is the input length rounded down to a multiple of 3; for 10 bytes it is 9. The
        // bytes left over are handled after the loop.
        int eidx = origin.length - origin.length % 3;
        int pos = 0;
        int lineCount = 0;

        int idx;
        int data1;
        int data2;
        for (idx = 0; idx < eidx; idx += 3) {
            data1 = origin[idx] & 255;
            data2 = data1 >> 2;
            int data3 = origin[idx + 1] & 255;
            data1 = (data1 & 3) << 4 | data3 >> 4;
            int data4 = origin[idx + 2] & 255;
            data3 = (data3 & 15) << 2 | data4 >> 6;
            int data5 = data4 & 63;
            out[pos++] = alphabet[data2];
            out[pos++] = alphabet[data1];
            out[pos++] = alphabet[data3];
            out[pos++] = alphabet[data5];
            // pos minus lineCount counts only encoded characters. After 19 groups, pos is 76 and a
            // line feed is written. After 38 groups, 153 minus 1 is 152, so the next one is
            // written.
            if ((pos - lineCount) % 76 == 0 && pos != 0) {
                out[pos++] = 10;
                ++lineCount;
            }
        }

        // One leftover byte gives two characters and two padding bytes of 61. Two leftover bytes
        // give three characters and one padding byte.
        idx = origin.length % 3;
        switch (idx) {
            case 0:
            default:
                break;
            case 1:
                data1 = origin[eidx] & 255;
                data2 = data1 >> 2;
                data1 = (data1 & 3) << 4;
                out[pos++] = alphabet[data2];
                out[pos++] = alphabet[data1];
                out[pos++] = 61;
                out[pos++] = 61;
                break;
            case 2:
                data1 = origin[eidx] & 255;
                data2 = data1 >> 2;
                data1 = (data1 & 3) << 4 | (origin[eidx + 1] & 255) >> 4;
                int k = (origin[eidx + 1] & 15) << 2;
                out[pos++] = alphabet[data2];
                out[pos++] = alphabet[data1];
                out[pos++] = alphabet[k];
                out[pos++] = 61;
                break;
        }

        // Only the pos bytes actually written become the string. An unknown charset name throws
        // UnsupportedEncodingException.
        return new String(out, 0, pos, chartsetName);
    }

    public static byte[] decode(byte[] base64) {
        return decode(base64, base64.length);
    }

    public static byte[] decode(byte[] base64, int length) {
        // This is an upper bound on the output size. For example, 8 input bytes allow at most 6.
        // Fewer than 4 bytes gives 0, which returns an empty array.
        int bodyLen = length / 4 * 3;
        byte[] out;
        if (bodyLen == 0) {
            out = new byte[0];
            return out;
        } else {
            byte[] buf = new byte[bodyLen];
            int pad = 0;

            // 从末尾跳过空白字符和填充符"="，并统计填充符个数
            while (true) {
                byte last = base64[length - 1];
                if (last != 10 && last != 13 && last != 32 && last != 9) {
                    if (last != 61) {
                        break;
                    }
                    ++pad;
                }
                --length;
            }

            int index = 0;
            int count = 0;
            int data = 0;

            for (int i = 0; i < length; ++i) {
                int i2 = base64[i];
                if (i2 != 10 && i2 != 13 && i2 != 32 && i2 != 9) {
                    // 65 to 90 map to 0 to 25, 97 to 122 to 26 to 51, and 48 to 57 to 52 to 61. 43
                    // maps to 62 and 47 to 63. Anything else makes the whole decode return null.
                    if (i2 >= 65 && i2 <= 90) {
                        i2 -= 65;
                    } else if (i2 >= 97 && i2 <= 122) {
                        i2 -= 71;
                    } else if (i2 >= 48 && i2 <= 57) {
                        i2 += 4;
                    } else if (i2 == 43) {
                        i2 = 62;
                    } else {
                        if (i2 != 47) {
                            return null;
                        }

                        i2 = 63;
                    }

                    // Each character shifts in 6 bits. After every fourth character, the low 24
                    // bits are written as three bytes, so the higher bits that build up in data
                    // are never read.
                    data = data << 6 | (byte) i2;
                    if (count % 4 == 3) {
                        buf[(index++)] = ((byte) ((0xFF0000 & data) >> 16));
                        buf[(index++)] = ((byte) ((0xFF00 & data) >> 8));
                        buf[(index++)] = ((byte) (0xFF & data));
                    }
                    ++count;
                }
            }

            // With one '=', three leftover characters hold 18 bits; shifting by 6 fills 24 bits,
            // and two bytes are written. With two '=', the shift is 12, and one byte is written.
            if (pad > 0) {
                data = data << 6 * pad;
                buf[(index++)] = ((byte) ((0xFF0000 & data) >> 16));
                if (pad == 1) {
                    buf[(index++)] = ((byte) ((0xFF00 & data) >> 8));
                }
            }

            out = new byte[index];
            System.arraycopy(buf, 0, out, 0, index);
            return out;
        }
    }
}
