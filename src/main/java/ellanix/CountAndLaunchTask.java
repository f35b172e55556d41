/*
 * Counts removable items with AppMgrCounter, posts the number as arg1 of message 105 to the
 * activity's handler, then stores the launch target from RecommendProvider as the activity's
 * loader.
 */
package ellanix;

import android.os.Message;

import com.daldato.optimizer.module.appmgr.AppMgrHomeActivity;

public class CountAndLaunchTask implements Runnable {
    final AppMgrHomeActivity activity;

    public CountAndLaunchTask(AppMgrHomeActivity activity) {
        this.activity = activity;
    }

    public void run() {
        AppMgrCounter counter = new AppMgrCounter(activity);
        int removableCount = counter.getRemovableCount();
        Message message = Message.obtain(AppMgrHomeActivity.getHandler(activity),
                105, removableCount, 0);
        message.sendToTarget();
        AppMgrHomeActivity.setLoader(activity, RecommendProvider.getLaunchTarget(activity));

    }
}
