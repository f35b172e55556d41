/*
 * Cancel listener for the optimize prompt from showQtwDialog: cancelling that dialog finishes
 * MainActivity2, so backing out of the prompt also leaves the screen.
 */
package ellanix;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final MainActivity2 activity;

    FinishOnCancelListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
