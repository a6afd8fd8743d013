package com.lorlatec.wuye.shortcutbadger;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows the count of pending work on the launcher icon, where the launcher supports it.
 */
public class ShortcutBadgeHelper {

    /** 0 removes the badge. */
    public static void setBadge(Context context, int count) {
        ShortcutBadger.applyCount(context.getApplicationContext(), count);
    }
}
