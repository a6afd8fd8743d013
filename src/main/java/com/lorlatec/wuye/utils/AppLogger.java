package com.lorlatec.wuye.utils;

import android.util.Log;

/**
 * 日志。Writes to logcat only while enabled; AppInitializer enables it for debuggable builds.
 */
public class AppLogger {
    private static final String TAG = "wuye";
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        AppLogger.enabled = enabled;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public void print(String message) {
        log(message);
    }
}
