package util;

import codec.HexDigest;

import java.nio.charset.Charset;

/**
 * Signs a request: the token is the lower-case md5 of the parameter string, timestamp included.
 */
public class TokenGenerator {

    public static String generate(String paramString) {
        return HexDigest.md5Hex(paramString.getBytes(Charset.forName("UTF-8")), false);
    }
}
