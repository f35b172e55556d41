/*
 * Shows a short failure toast naming RefreshCallback's app, posted to the UI thread when a result
 * does not lead to a refresh.
 */
package ellanix;

import android.widget.Toast;

class ToastTask implements Runnable {

    final RefreshCallback callback;

    ToastTask(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.showText(callback.activity,
                callback.activity.getString(R.string.amsb_uninstall_fail_hint, callback.appName),
                Toast.LENGTH_SHORT);
    }

}
