package ellanix;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The lock screen key's admin dialog cancelled (back key): closes the screen.
 */
public class LockAdminDismissListener implements DialogInterface.OnCancelListener {
    private final Activity activity;

    public LockAdminDismissListener(Activity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
