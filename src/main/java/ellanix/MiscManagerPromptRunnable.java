/*
 * Opens the avatar options on the activity of the owning load runnable, which posts this to the
 * handler for the third-visit prompt.
 */
package ellanix;

import com.daldato.optimizer.settings.MiscManagerActivity;

class MiscManagerPromptRunnable implements Runnable {
    final MiscManagerLoadRunnable owner;

    MiscManagerPromptRunnable(MiscManagerLoadRunnable miscManagerLoadRunnable) {
        this.owner = miscManagerLoadRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        MiscManagerActivity.openAvatarOptions(owner.activity);
    }
}
