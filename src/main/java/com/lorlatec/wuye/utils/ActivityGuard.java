package com.lorlatec.wuye.utils;

/**
 * Holds the logger that the activity and push callbacks share.
 */
public class ActivityGuard {
    private static final ActivityGuard INSTANCE = new ActivityGuard();
    private static final AppLogger APP_LOGGER = new AppLogger();

    private ActivityGuard() {
    }

    public static ActivityGuard getInstance() {
        return INSTANCE;
    }

    public static AppLogger getAppLogger() {
        return APP_LOGGER;
    }
}
