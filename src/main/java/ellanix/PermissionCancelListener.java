/*
 * When the access dialog is cancelled, shows the app_access_dlg_fail toast briefly and reports one
 * usa_per_d_c event under usa_per.
 */
package ellanix;

import android.content.DialogInterface;
import android.widget.Toast;

class PermissionCancelListener implements DialogInterface.OnCancelListener {
    final MainFragment activity;

    PermissionCancelListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ToastUtil.show(activity.activity, R.string.app_access_dlg_fail_toast, Toast.LENGTH_SHORT);
        StatsReporter.getInstance(activity.activity).reportEvent("usa_per", "usa_per_d_c", Integer.valueOf(1));
    }
}
