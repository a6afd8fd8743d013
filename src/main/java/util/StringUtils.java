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
     * The parts of a '#'-joined string, as the report drafts store their file paths: "a#b" gives
     * {"a", "b"}.
     */
    public static String[] splitToArray(String text) {
        return text.split("#");
    }

    /** The parts of a '#'-joined string, in a list that may be changed. */
    public static ArrayList<String> splitToList(String text) {
        return new ArrayList<String>(Arrays.asList(splitToArray(text)));
    }

    /** A description or remark may hold at most 300 characters. */
    public static boolean isLegalText(String text) {
        return text.length() <= 300;
    }
}
