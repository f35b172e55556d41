/*
 * On click, runs ConfigManager.execute with the activity's pending app and source, dismisses the
 * activity's dialog, reports one "am_l_dia_ok" stat event and then tells the activity that its
 * dialog has closed.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.appmanager.applauncher.AppLauncherActivity;

public class DialogOkClickListener implements View.OnClickListener {

    final AppLauncherActivity activity;

    public DialogOkClickListener(AppLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfigManager.execute(AppLauncherActivity.getPendingApp(activity), AppLauncherActivity.getPendingSource(activity),null, true);
        AppLauncherActivity.getDialog(activity).dismiss();
        StatsReporter.getInstance(activity.getApplicationContext()).report("am", "am_l_dia_ok", Integer.valueOf(1));
        AppLauncherActivity.onDialogClosed(activity);
    }
}
