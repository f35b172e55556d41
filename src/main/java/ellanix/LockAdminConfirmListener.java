package ellanix;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The confirm button of the lock screen key's admin dialog: opens the system page that makes
 * this app a device admin, and closes the lock screen key's screen.
 */
public class LockAdminConfirmListener implements View.OnClickListener {
    private final Activity activity;
    private final ComponentName adminComponent;
    private final Context context;

    public LockAdminConfirmListener(Activity activity, ComponentName adminComponent, Context context,
            AlertDialogBuilder dialog) {
        this.activity = activity;
        this.adminComponent = adminComponent;
        this.context = context;
    }

    public void onClick(View v) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        ActivityLauncher.startActivity(context, intent);
        activity.finish();
    }
}
