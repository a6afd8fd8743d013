package util;

import com.lorlatec.wuye.utils.Md5Util;

/**
 * Signs a request: the token is the lower-case md5 of the parameter string, timestamp included.
 */
public class TokenGenerator {

    public static String generate(String paramString) {
        return Md5Util.md5(paramString);
    }
}
