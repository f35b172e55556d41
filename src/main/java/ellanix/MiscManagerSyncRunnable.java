package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

public class MiscManagerSyncRunnable implements Runnable {
    final MiscManagerActivity activity;

    public MiscManagerSyncRunnable(MiscManagerActivity miscManagerActivity) {
        this.activity = miscManagerActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Shows the new-reply tip on the activity's feedback preference, on whichever thread runs this.
        MiscManagerActivity.getFeedbackPref(activity).sync(true);
    }
}
