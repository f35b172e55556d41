/*
 * Only sends an empty message 1002 to the misc manager activity's handler; whatever that message
 * does is handled there.
 */
package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscManagerMessageRunnable implements Runnable {
    final MiscManagerActivity activity;

    public MiscManagerMessageRunnable(MiscManagerActivity miscManagerActivity) {
        this.activity = miscManagerActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        MiscManagerActivity.getHandler(activity).obtainMessage(1002).sendToTarget();
    }
}
