package ellanix;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;

/**
 * The app's device-admin state (its admin receiver is AntiUninstallAdmin).
 */
public class AdminReceiver {

    /** True while the app is an active device admin. */
    public static boolean isAdminActive2(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(new ComponentName(context, AntiUninstallAdmin.class));
    }
}
