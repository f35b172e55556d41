package ellanix;

import android.os.CountDownTimer;

/**
 * Answer to the super mode root request: stops the request's timeout timer, then checks the SDK
 * (message 1) when root was granted, or fails the boost (message 0).
 */
class RootResultCallback implements BooleanCallback {
    final SuperModeActivity activity;
    final CountDownTimer timer;

    RootResultCallback(SuperModeActivity activity, CountDownTimer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void onResult(boolean granted) {
        timer.cancel();
        activity.uiHandler.sendEmptyMessage(granted ? 1 : 0);
    }
}
