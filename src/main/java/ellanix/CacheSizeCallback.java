package ellanix;

/**
 * Callback for cache size updated.
 *
 */
public interface CacheSizeCallback {
    /**
     * Receives a total cache size in bytes, which replaces the card's estimate.
     */
    void onSizeUpdated(long cacheSize);
}
