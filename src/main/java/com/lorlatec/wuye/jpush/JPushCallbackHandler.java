package com.lorlatec.wuye.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Submits alias operations to JPush, each numbered by sequence.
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

    public static class AliasOperation {
        public int action;
        public String alias;
        public boolean isAliasOp;
    }
}
