package ellanix;

import android.app.Activity;
import android.view.View;

/**
 * The cancel button of the lock screen key's admin dialog: closes the screen without locking.
 */
public class LockAdminCancelListener implements View.OnClickListener {
    private final Activity activity;

    public LockAdminCancelListener(Activity activity, AlertDialogBuilder dialog) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
