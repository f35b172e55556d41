/*
 * Listener for the router checker that relays results to RouterCheckActivity, mostly by posting
 * Messages to the activity's handler so they are handled on that handler's thread. onCheckStart
 * and onInfo do nothing.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.paysecurity.wifiscan.activity.RouterCheckActivity;

public class RouterCheckCallback extends RouterCheckListener {

    final RouterCheckActivity activity;

    public RouterCheckCallback(RouterCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckStart() {
    }

    @Override
    public void onResult(boolean isBlockedRouter) {
        RouterCheckActivity.handleCheckResult(activity, isBlockedRouter);
    }

    @Override
    public void onInfo(boolean isLocal, String bssid) {
    }

    @Override
    public void onProgress(int progress) {
        Message msg = new Message();
        // what 7 carries the progress in arg1. The message below uses what 8 and also boxes the
        // pass flag into obj.
        msg.what = 7;
        msg.arg1 = progress;
        RouterCheckActivity.getHandler(activity).sendMessage(msg);
    }

    @Override
    public void onProgressFlag(int progress, boolean passed) {
        Message msg = new Message();
        msg.what = 8;
        msg.arg1 = progress;
        msg.obj = Boolean.valueOf(passed);
        RouterCheckActivity.getHandler(activity).sendMessage(msg);
    }

    @Override
    public void onFinished() {
        // Sends what 1, then clears the checking flag that RouterCheckTask set.
        RouterCheckActivity.getHandler(activity).sendEmptyMessage(1);
        RouterCheckActivity.setChecking(activity, false);
    }

}
