/*
 * Dialog key listener for the back key: it cancels the dialog and finishes the activity. It
 * returns false for every key, so the event still passes on to default handling.
 */
package ellanix;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchKeyListener implements DialogInterface.OnKeyListener {
    final SafeSearchActivity activity;

    public SafeSearchKeyListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            activity.finish();
        }
        return false;
    }
}
