package util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The number without spaces, dashes or brackets, for a tel: uri: "400-123 4567" gives
     * "4001234567"; a leading "+" stays.
     */
    public static String cleanPhoneNumber(String number) {
        return number.trim().replaceAll("(?!^\\+)[^0-9]", "");
    }
}
