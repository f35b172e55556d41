/*
 * Key listener that MainActivity2.showDialog attaches to the accessibility guide dialog; its
 * back-key path matches CloseDialogListener's cancel-button path.
 */
package ellanix;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key closes the guide dialog and also finishes the activity.
 */
class ExitKeyListener implements DialogInterface.OnKeyListener {
    final MainActivity2 activity;

    ExitKeyListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            StatsReporter.get(this.activity).reportEvent("superacc", "pa_hq_gd_cl", Integer.valueOf(1));
            dialog.cancel();
            this.activity.finish();
        }

        // Returns false even after handling back, so the event is not marked as consumed and the
        // dialog's default key handling still receives it.
        return false;
    }
}
