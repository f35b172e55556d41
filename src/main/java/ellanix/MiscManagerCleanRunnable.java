/*
 * Refreshes the shared task list and then sends message 1002 to the activity's handler, only after
 * refreshTasks has returned.
 */
package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscManagerCleanRunnable implements Runnable {
    final MiscManagerActivity activity;

    public MiscManagerCleanRunnable(MiscManagerActivity miscManagerActivity) {
        this.activity = miscManagerActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        TaskManager.getInstance(activity).refreshTasks();
        MiscManagerActivity.getHandler(activity).obtainMessage(1002).sendToTarget();
    }
}
