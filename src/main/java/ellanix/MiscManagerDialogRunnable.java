/*
 * Builds a login confirmation dialog whose confirm action is a MiscManagerRetryRunnable, and shows
 * it for the activity held by the owning load runnable.
 */
package ellanix;

class MiscManagerDialogRunnable implements Runnable {
    final MiscManagerLoadRunnable owner;

    MiscManagerDialogRunnable(MiscManagerLoadRunnable miscManagerLoadRunnable) {
        this.owner = miscManagerLoadRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        AlertDialogBuilder createConfirmDialog = MedalUtils.createConfirmDialog(owner.activity, R.string.misc_login_level_ok, R.string.misc_login_level_cancel, R.string.misc_login_level_message, new MiscManagerRetryRunnable(this));
        // The activity is checked for finishing because showing a dialog on a finishing activity's
        // window can fail on Android.
        if (!owner.activity.isFinishing()) {
            createConfirmDialog.show();
        }
    }
}
