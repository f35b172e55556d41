/*
 * Handles the cancelling of a dialog on the anti-spam screen: on supported devices it marks the
 * MMS prompt as handled, and on every device it reports the no-update outcome.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.antispam.AntiSpamActivity;

public class AntiSpamCancelListener implements DialogInterface.OnCancelListener {
    private final AntiSpamActivity activity;

    public AntiSpamCancelListener(AntiSpamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (DeviceCheck.isSupported()) {
            MmsSettings.setPromptHandled(activity.getApplicationContext(), true);
        }
        MmsStatReporter.reportAutoAcNoUpdate(activity.getApplicationContext());
    }

}
