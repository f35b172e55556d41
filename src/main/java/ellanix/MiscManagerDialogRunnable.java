package ellanix;

class MiscManagerDialogRunnable implements Runnable {
    final MiscManagerLoadRunnable owner;

    MiscManagerDialogRunnable(MiscManagerLoadRunnable miscManagerLoadRunnable) {
        this.owner = miscManagerLoadRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The dialog is built even while finishing but shown only when the activity is not
        // finishing.
        AlertDialogBuilder createConfirmDialog = MedalUtils.createConfirmDialog(owner.activity, 2131689547, 2131689546, 2131689548, new MiscManagerRetryRunnable(this));
        if (!owner.activity.isFinishing()) {
            createConfirmDialog.show();
        }
    }
}
