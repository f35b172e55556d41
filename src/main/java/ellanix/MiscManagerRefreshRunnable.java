/*
 * Reloads the activity's avatar and then asks for a portrait update, reaching the activity through
 * the receiver that created it.
 */
package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

class MiscManagerRefreshRunnable implements Runnable {
    final MiscManagerReceiver receiver;

    MiscManagerRefreshRunnable(MiscManagerReceiver miscManagerReceiver) {
        this.receiver = miscManagerReceiver;
    }

    @Override // java.lang.Runnable
    public void run() {
        MiscManagerActivity.reloadAvatar(receiver.activity);
        MiscManagerActivity.requestPortraitUpdate(receiver.activity);
    }
}
