/*
 * Computes MD5 digests and turns byte arrays into two-digit hex strings.
 */
package codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能描述：md5摘要及十六进制转换工具类
 */
public final class HexDigest {

    public static String toHex(byte[] data,String sep,boolean isupper){
        String result;
        StringBuilder sb=new StringBuilder();
        for (byte datum : data) {
            // Masking gives 0 to 255, and single digits get a leading "0". sep follows every byte,
            // including the last, so {0x0A, 0xFF} with ":" gives "0a:ff:".
            result = Integer.toHexString(0xFF & datum);
            if (isupper) {
                result = result.toUpperCase();
            }
            if (result.length() == 1) {
                sb.append("0");
            }
            sb.append(result).append(sep);
        }
        return sb.toString();
    }

    public static String md5Hex(byte[] origin,boolean isUpper){
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(origin);
            byte[] bytes = digest.digest();
            return toHex(bytes, "", isUpper);
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked, so callers need no checked handling.
            throw new RuntimeException(e);
        }
    }
}
