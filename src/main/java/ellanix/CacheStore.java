package ellanix;

import android.os.Environment;

import java.io.File;

/**
 * cache store
 */
public interface CacheStore {
    /**
     * get cache entry
     *
     * @param key    cache key
     * @return cache entry
     */
    public CacheEntry get(String key);

    /**
     * put cache entry
     *
     * @param key   cache key
     * @param entry cache entry
     * @return true if success
     */
    public boolean put(String key, CacheEntry entry);

    /**
     * clear cache
     */
    public void clear();

    /**
     * main cache dir
     */
    public static final File cacheDir = new File(
            Environment.getExternalStorageDirectory(), ".cms/cache");

    /**
     * cache dir for storing image
     */
    public static final File imageDir = new File(cacheDir, "img");
}
