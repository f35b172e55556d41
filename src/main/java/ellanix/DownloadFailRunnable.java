/*
 * Runs on the UI thread after the store download ends. It closes the waiting dialog and shows a
 * toast only when the download did not succeed.
 */
package ellanix;

import android.widget.Toast;

class DownloadFailRunnable implements Runnable {

    final DownloadListener2 owner;

    final boolean success;

    DownloadFailRunnable(DownloadListener2 listener, boolean succeeded) {
        super();
        owner = listener;
        success = succeeded;
    }

    @Override
    public void run() {
        owner.detail.showProgressDialog(false);
        if (!success) {
            ToastUtil.showText(
                    owner.detail,
                    owner.detail.getResources().getString(
                            R.string.nf_dialog_cancel_listener_0296), Toast.LENGTH_SHORT);
        }
    }
}
