/*
 * Stand-in for the JPush SDK, which no package registry serves: only the members the app calls.
 * The results of alias operations come as the broadcast ACTION below, which the app's subclass is
 * registered for in the manifest.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of alias and tag operations; subclasses override the ones they handle.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage(intent.getIntExtra("error_code", 0), intent.getStringExtra("alias"),
                null, null, false);
        if ("alias".equals(intent.getStringExtra("operation"))) {
            onAliasOperatorResult(context, message);
        } else if ("check_tag".equals(intent.getStringExtra("operation"))) {
            onCheckTagOperatorResult(context, message);
        } else {
            onTagOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }
}
