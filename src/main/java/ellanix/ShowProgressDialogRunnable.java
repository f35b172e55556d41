/*
 * Runs on the UI thread from FakeDetailCheckCallback.onStart. It creates the check screen's
 * loading dialog once, stores it on the activity, and shows it if it is not already showing. A
 * finishing activity skips all of this.
 */
package ellanix;

import com.daldato.optimizer.module.paysecurity.CheckUnofficialActivity;

class ShowProgressDialogRunnable implements Runnable {
    final FakeDetailCheckCallback callback;

    ShowProgressDialogRunnable(FakeDetailCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) {
            // Creating the dialog only when none exists lets repeated onStart calls reuse one
            // dialog, which onFinish later dismisses and clears.
            if (CheckUnofficialActivity.getLoadingDialog(callback.activity) == null) {
                CheckUnofficialActivity.setLoadingDialog(callback.activity, new LoadingDialog(callback.activity));
                CheckUnofficialActivity.getLoadingDialog(callback.activity).setMessage(R.string.check_unofficial_checking);
            }
            if (!CheckUnofficialActivity.getLoadingDialog(callback.activity).isShowing()) {
                CheckUnofficialActivity.getLoadingDialog(callback.activity).show();
            }
        }
    }
}
