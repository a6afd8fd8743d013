package com.lorlatec.wuye.utils;

import codec.HexDigest;

import java.nio.charset.Charset;

/**
 * md5 摘要
 */
public class Md5Util {

    /**
     * 32 hex digits of the md5 of the UTF-8 bytes, e.g. "123456" gives "e10adc3949ba59abbe56e057f20f883e".
     */
    public static String md5(String text) {
        return HexDigest.md5Hex(text.getBytes(Charset.forName("UTF-8")), false);
    }
}
