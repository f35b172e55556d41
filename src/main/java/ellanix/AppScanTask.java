/*
 * Runs the given ManageCardTask on the calling thread, then sends it as message 2 to the
 * activity's handler, so the message goes out only after execute returns.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpaceManageCardActivity;

public class AppScanTask implements Runnable {

    final SpaceManageCardActivity activity;

    final ManageCardTask task;

    public AppScanTask(SpaceManageCardActivity fragment,
            ManageCardTask card) {
        activity = fragment;
        task = card;
    }

    @Override
    public void run() {
        task.execute();
        SpaceManageCardActivity.getHandler(activity).obtainMessage(
                2, task).sendToTarget();
    }
}
