/*
 * Confirm action of the login dialog; it reaches the activity through two owners and opens the
 * login dialog with -1 and 2.
 */
package ellanix;

class MiscManagerRetryRunnable implements Runnable {
    final MiscManagerDialogRunnable owner;

    MiscManagerRetryRunnable(MiscManagerDialogRunnable miscManagerDialogRunnable) {
        this.owner = miscManagerDialogRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        AccountHelper.showLoginDialog(owner.owner.activity, -1, 2);
    }
}
