package ellanix;

/**
 * Retries the SDK check a second later (message 1).
 */
class RefreshRunnable2 implements Runnable {
    final SuperModeActivity activity;

    RefreshRunnable2(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessageDelayed(1, 1000L);
    }
}
