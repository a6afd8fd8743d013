package com.lorlatec.wuye.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.lorlatec.wuye.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits alias operations to JPush, each numbered by sequence, and takes their results from
 * MyJPushMessageReceiver: a failed alias operation is submitted again, tag results are logged.
 */
public class JPushCallbackHandler {
    public static int sequence = 1;
    private static final JPushCallbackHandler INSTANCE = new JPushCallbackHandler();
    /** The operations still waiting for their result, by sequence. */
    private final Map<Integer, AliasOperation> pending = new HashMap<>();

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
            pending.put(sequence, operation);
            JPushInterface.setAlias(context, sequence, operation.alias);
        }
    }

    /**
     * Code 0 ends the operation; any other code submits it again under a new sequence.
     */
    public void handleAliasResult(Context context, JPushMessage message) {
        AliasOperation operation = pending.remove(message.getSequence());
        AppLogger.log("alias " + message.getAlias() + " result " + message.getErrorCode());
        if (message.getErrorCode() != 0 && operation != null) {
            sequence++;
            submitAliasOperation(context, operation);
        }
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
