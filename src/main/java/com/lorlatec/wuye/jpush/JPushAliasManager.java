/*
 * Sets the device's push alias and retries alias or tag updates after timeouts. setAlias checks
 * the alias, builds an alias operation and hands it to JPushCallbackHandler. On result 6002 the
 * two TagAliasCallbacks post a message back to the handler after 60 seconds, but only while the
 * network is up. The handler then calls setAliasAndTags again with the same callback, so each
 * further timeout schedules another retry. A static context is replaced on every getInstance call
 * and is read by all of these paths.
 */
package com.lorlatec.wuye.jpush;

import common.UserInfo;
import util.NetworkUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorlatec.wuye.utils.ActivityGuard;
import com.lorlatec.wuye.utils.AppLogger;

import java.util.Set;

public class JPushAliasManager {
    /**
     * Static and overwritten by each getInstance call, so the handler and callbacks use whichever
     * context was passed last, even for a retry scheduled earlier.
     */
    private static Context context;

    private static JPushAliasManager instance;
    private AppLogger logger = ActivityGuard.getAppLogger();

    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton,
     * so that thread must have a looper.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // For 1001, msg.obj holds the alias string and the tag argument is null. For 1002,
                // msg.obj holds the tag set and the alias argument is null.
                case 1001://更新别名
                    logger.print("Set alias in handler");
                    JPushInterface.setAliasAndTags(context, (String) msg.obj, null, aliasCallback);
                    break;

                case 1002://更新标签
                    logger.print("Set tags in handler.");
                    JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, tagCallback);
                    break;

                default:
                    logger.print("Unhandled msg - " + msg.what);
            }
        }
    };

    private JPushAliasManager() {
    }

    /**
     * The lazy creation has no locking, so the first call should come from one thread. Later calls
     * keep the existing instance but still swap in the new context.
     */
    public static JPushAliasManager getInstance(Context context) {
        JPushAliasManager.context = context;
        if (instance == null) {
            instance = new JPushAliasManager();
        }
        return instance;
    }

    /**
     * 默认使用UserId 作为 Alias
     */
    public void setAliasToUserId() {
        UserInfo userInfo = UserInfo.getInstance(context);
        // A user id of 0 is taken to mean no user is signed in, so nothing is sent. For example,
        // user id 57 becomes the alias "57".
        if (userInfo.getUserId() != 0) {
            instance.setAlias("" + userInfo.getUserId());
        }
    }

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    public void setAlias(String alias) {
        if (!PushUtils.isValidAlias(alias)) {
            logger.print("无效别名");
            return;
        }

        JPushCallbackHandler.AliasOperation operation = new JPushCallbackHandler.AliasOperation();
        operation.action = 2;//设置别名
        operation.alias = alias;
        operation.isAliasOp = true;
        // The shared static sequence is incremented before the operation is submitted, so each
        // call gets a new value.
        JPushCallbackHandler.sequence++;
        JPushCallbackHandler.getInstance().submitAliasOperation(context, operation);
    }

    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String s, Set<String> set) {
            String logs;
            switch (responseCode) {
                case 0:
                    logs = "Set tag and alias success";
                    logger.print(logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    logger.print(logs);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // 1000 * 60 = 60000 ms. The retry reuses the alias string s that the
                        // callback reported. With no network, no retry is scheduled.
                        handler.sendMessageDelayed(handler.obtainMessage(1001, s), 1000 * 60);
                    } else {
                        logger.print("No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + responseCode;
                    logger.print(logs);
            }
        }
    };

    private final TagAliasCallback tagCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String s, Set<String> set) {
            String logs;
            switch (responseCode) {
                case 0:
                    logs = "Set tag and alias success";
                    logger.print(logs);
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    logger.print(logs);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The tag retry reposts the same tag set that the failed call reported,
                        // under message 1002.
                        handler.sendMessageDelayed(handler.obtainMessage(1002, set), 1000 * 60);
                    } else {
                        logger.print("No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + responseCode;
                    logger.print(logs);
            }
        }
    };
}
