package cache;

import java.io.File;

import network.ApiRequest;

/**
 * What a cache screen hears from the queue of {@link CacheManager}, on the main thread.
 */
public interface CacheListener {
    /**
     * How far the running row is, from 0 to 1.
     */
    void onProgress(float progress, CacheTask task);

    /**
     * The row's reply is stored; {@code dir} is the folder its media were saved to.
     */
    void onComplete(CacheTask task, File dir);

    /**
     * The row's request failed; it stays in the queue as failed.
     */
    void onFailure(ApiRequest request, String message);
}
