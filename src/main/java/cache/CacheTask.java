package cache;

import com.lorlatec.wuye.db.entity.CacheEntity;

/**
 * One row of the cache queue while its request runs.
 */
public class CacheTask {
    private final CacheEntity entity;
    private boolean cancelled;

    CacheTask(CacheEntity entity) {
        this.entity = entity;
    }

    public CacheEntity getEntity() {
        return entity;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }
}
