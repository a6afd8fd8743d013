/*
 * Stand-in for the JPush SDK, which no package registry serves: only the members the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * The result of an alias or tag operation: error code 0 is success.
 */
public class JPushMessage {
    private final int errorCode;
    private final String alias;
    private final Set<String> tags;
    private final String checkTag;
    private final boolean tagCheckStateResult;

    public JPushMessage(int errorCode, String alias, Set<String> tags, String checkTag,
                        boolean tagCheckStateResult) {
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags;
        this.checkTag = checkTag;
        this.tagCheckStateResult = tagCheckStateResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }
}
