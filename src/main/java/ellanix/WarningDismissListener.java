package ellanix;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The warning dialog is the whole screen: dismissing it closes the activity.
 */
public class WarningDismissListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    public WarningDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
