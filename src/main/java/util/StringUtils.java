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

    /** The longest text a description or note may have. */
    public static final int MAX_TEXT_LENGTH = 200;

    /**
     * True when the text is within MAX_TEXT_LENGTH characters.
     */
    public static boolean isLegalText(String text) {
        return text.length() <= MAX_TEXT_LENGTH;
    }
}
