/*
 * Stand-in for the JPush SDK, which no package registry serves: only the members the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Result of a tag or alias operation: code 0 is success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
