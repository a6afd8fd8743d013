package util;

import java.util.ArrayList;
import java.util.Arrays;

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

    /**
     * The parts of a '#'-joined string, as the report drafts store their file paths: "a#b" gives
     * {"a", "b"}; null or "" gives none.
     */
    public static String[] splitToArray(String text) {
        if (isEmpty(text)) {
            return new String[0];
        }
        return text.split("#");
    }

    /** The parts of a '#'-joined string, in a list that may be changed. */
    public static ArrayList<String> splitToList(String text) {
        return new ArrayList<String>(Arrays.asList(splitToArray(text)));
    }
}
