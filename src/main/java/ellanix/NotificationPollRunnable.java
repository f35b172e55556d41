package ellanix;

/**
 * Ends a boost that ran too long: reads the root state again and finishes (message 7).
 */
class NotificationPollRunnable implements Runnable {
    final SuperModeActivity activity;

    NotificationPollRunnable(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SuperModeState.refresh(activity);
        activity.uiHandler.sendEmptyMessage(7);
    }
}
