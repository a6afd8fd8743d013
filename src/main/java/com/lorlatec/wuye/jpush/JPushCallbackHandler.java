package com.lorlatec.wuye.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.lorlatec.wuye.utils.AppLogger;

/**
 * Submits alias operations to JPush, each numbered by sequence, and logs the results of alias and
 * tag operations that MyJPushMessageReceiver hands on.
 */
public class JPushCallbackHandler {
    public static int sequence = 1;
    private static final JPushCallbackHandler INSTANCE = new JPushCallbackHandler();

    private JPushCallbackHandler() {
    }

    public static JPushCallbackHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Action 2 sets the alias.
     */
    public void submitAliasOperation(Context context, AliasOperation operation) {
        if (operation.isAliasOp && operation.action == 2) {
            JPushInterface.setAlias(context, sequence, operation.alias);
        }
    }

    /** Error code 0 is success. */
    public void handleAliasResult(Context context, JPushMessage message) {
        AppLogger.log("alias " + message.getAlias() + " result " + message.getErrorCode());
    }

    public void handleTagResult(Context context, JPushMessage message) {
        AppLogger.log("tags " + message.getTags() + " result " + message.getErrorCode());
    }

    public void handleCheckTagResult(Context context, JPushMessage message) {
        AppLogger.log("tag " + message.getCheckTag() + " bound " + message.getTagCheckStateResult());
    }

    public static class AliasOperation {
        public int action;
        public String alias;
        public boolean isAliasOp;
    }
}
