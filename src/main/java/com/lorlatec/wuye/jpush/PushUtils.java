package com.lorlatec.wuye.jpush;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 推送工具类
 */
public class PushUtils {
    /** JPush takes letters, digits, Chinese characters and _!@#$&*+=.| in an alias. */
    private static final Pattern ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static boolean isValidAlias(String alias) {
        return !TextUtils.isEmpty(alias) && ALIAS.matcher(alias).matches();
    }
}
