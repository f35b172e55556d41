package ellanix;

/**
 * Result of the super mode remote call: on success the root state is read again and the boost
 * finishes (message 7); otherwise it fails (message 0).
 */
class ResultStatusCallback implements BooleanCallback {
    final SuperModeActivity activity;

    ResultStatusCallback(SuperModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            SuperModeState.refresh(activity);
            activity.uiHandler.sendEmptyMessage(7);
        } else {
            activity.uiHandler.sendEmptyMessage(0);
        }
    }
}
