/*
 * Counts items through SdkStatus and posts the count to the UI handler as message 9, which the
 * activity shows on tile 1.
 */
package ellanix;

class ReportStatusTask implements Runnable {
    final SuperModeActivity activity;

    ReportStatusTask(SuperModeActivity superModeActivity) {
        this.activity = superModeActivity;
    }

    @Override
    public void run() {
        int count = SdkStatus.countItems(this.activity);
        this.activity.uiHandler.sendMessage(this.activity.uiHandler.obtainMessage(9, count, -1));
    }
}
