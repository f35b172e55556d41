/*
 * Receives the scanned size and stores it, with its formatted parts, on the card in place of the
 * estimate; it updates no views.
 */
package ellanix;

/**
 * Cache size update handler.
 *
 */
class CacheSizeUpdater implements CacheSizeCallback {
    final CacheCleanCard card;

    CacheSizeUpdater(CacheCleanCard card) {
        this.card = card;
    }

    @Override
    public void onSizeUpdated(long cacheSize) {
        this.card.cacheSize = cacheSize;
        this.card.sizeText = SizeFormatter.formatSizeParts(this.card.cacheSize);
    }
}
