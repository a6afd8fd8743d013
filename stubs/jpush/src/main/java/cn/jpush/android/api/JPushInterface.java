/*
 * Stand-in for the JPush SDK, which no package registry serves: only the members the app calls.
 * There is no push server; the device's push state (initialised, stopped or not, alias, tags) is
 * kept in the app's SharedPreferences, as the SDK keeps it on the device.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    /** A custom message arrived; its text is EXTRA_MESSAGE, its title EXTRA_TITLE, its JSON EXTRA_EXTRA. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_standin";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("initialised", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    /**
     * Session statistics: nothing is kept for them.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * A null alias or null tags leave that part as it is. The callback gets code 0.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<String>(tags));
        }
        editor.apply();
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * Sets the alias; the result reaches the app's JPushMessageReceiver as a broadcast (the app
     * reads nothing of the sequence that numbers the operation).
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("operation", "alias").putExtra("error_code", 0).putExtra("alias", alias));
    }
}
