/*
 * When the dialog is dismissed, reports one "am_dia_cal" stat event with the application context
 * and then tells the launcher activity that its dialog has closed.
 */
package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.appmanager.applauncher.AppLauncherActivity;

public class DialogDismissListener implements DialogInterface.OnDismissListener {

    final AppLauncherActivity activity;

    public DialogDismissListener(AppLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        StatsReporter.getInstance(activity.getApplicationContext()).report("am", "am_dia_cal", Integer.valueOf(1));
        AppLauncherActivity.onDialogClosed(activity);
    }
}
