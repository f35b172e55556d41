package ellanix;

import android.os.CountDownTimer;

/**
 * Timeout of the root request: if no answer came before it ends, the boost fails (message 0).
 */
class CheckTimer extends CountDownTimer {
    final SuperModeActivity activity;

    CheckTimer(SuperModeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // only the end matters
    }

    @Override
    public void onFinish() {
        activity.uiHandler.sendEmptyMessage(0);
    }
}
