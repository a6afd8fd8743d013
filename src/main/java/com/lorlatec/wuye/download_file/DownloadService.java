package com.lorlatec.wuye.download_file;

import android.content.Context;

import cache.CacheManager;

/**
 * Hands out the app's one offline-cache queue.
 */
public class DownloadService {
    private static CacheManager cacheManager;

    /**
     * The queue, with its selection (type, group, auto start) cleared for the caller; the running
     * work and the listener stay.
     */
    public static CacheManager getCacheManager(Context context) {
        if (cacheManager == null) {
            cacheManager = new CacheManager(context.getApplicationContext());
        }
        cacheManager.clearSelection();
        return cacheManager;
    }
}
