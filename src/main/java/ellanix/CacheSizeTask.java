/*
 * Runnable queued by CacheCleanCard that measures the total cache size and passes it to the card's
 * sizeUpdater.
 */
package ellanix;

/**
 * Background task to scan cache size.
 *
 */
class CacheSizeTask implements Runnable {
    final CacheCleanCard card;

    CacheSizeTask(CacheCleanCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        long size = CacheUtil.getTotalCacheSize(card.context);
        card.sizeUpdater.onSizeUpdated(size);
    }
}
