package ellanix;

/**
 * Listener for the accessibility path: counts finished items into scanCount and posts message 1 when
 * done.
 */
class ProgressCallback implements ScanListener {
    final AccessibilityGuideManager manager;

    ProgressCallback(AccessibilityGuideManager accessibilityGuideManager) {
        this.manager = accessibilityGuideManager;
    }

    @Override
    public void onItemStart(String packageName) {
    }

    @Override
    public void onItemDone(String packageName) {
        this.manager.scanCount++;
    }

    @Override
    public void onProgress(long current, long total) {
    }

    @Override
    public void onFinished(boolean success) {
        this.manager.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(String message) {
    }
}
