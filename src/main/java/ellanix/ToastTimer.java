package ellanix;

import android.os.CountDownTimer;

/**
 * Paces a long boost: after each interval the title asks the user to wait (message 10); when it
 * ends the boost is stopped (message 6).
 */
class ToastTimer extends CountDownTimer {
    final SuperModeActivity activity;
    final long total;

    ToastTimer(SuperModeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.total = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The first tick comes at once; later ones mean the boost is taking long.
        if (millisUntilFinished < total - 1000L) {
            activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(10, R.string.supermode_still_working, 0));
        }
    }

    @Override
    public void onFinish() {
        activity.uiHandler.sendEmptyMessage(6);
    }
}
