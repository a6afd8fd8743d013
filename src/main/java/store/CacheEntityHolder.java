package store;

import com.lorlatec.wuye.db.entity.CacheEntity;

/**
 * Hands the very cache row a list opened to the screen it starts, beside the Serializable copy in
 * the intent.
 */
public class CacheEntityHolder {
    public static CacheEntity cacheEntity;
}
