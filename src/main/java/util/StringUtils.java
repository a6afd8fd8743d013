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
     * Paths and ids stored in one text are joined with "#": "a.jpg#b.jpg" gives [a.jpg, b.jpg];
     * null or "" gives none.
     */
    public static String[] splitToArray(String text) {
        if (isEmpty(text)) {
            return new String[0];
        }
        return text.split("#");
    }

    public static ArrayList<String> splitToList(String text) {
        return new ArrayList<String>(Arrays.asList(splitToArray(text)));
    }

    /**
     * A description may hold at most {@value #MAX_TEXT_LENGTH} characters.
     */
    public static boolean isLegalText(String text) {
        return text == null || text.length() <= MAX_TEXT_LENGTH;
    }

    public static final int MAX_TEXT_LENGTH = 200;
}
