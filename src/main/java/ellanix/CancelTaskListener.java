/*
 * Dialog cancel listener that calls cancel(true) on its LargeFileClearTask, so the deletion loop
 * stops at its next isCancelled check.
 */
package ellanix;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {

    final LargeFileClearTask task;

    CancelTaskListener(LargeFileClearTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
