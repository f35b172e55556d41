package ellanix;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

/**
 * The usage access permission (usage stats), which the user grants in system settings.
 */
public class UsageAccessUtil {

    public static boolean isAccessGranted(Context context) {
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        return ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isGranted(Context context) { return isAccessGranted(context); }

    /** True when the system has a settings page where usage access is granted. */
    public static boolean isAccessSupported(Context context) {
        return IntentUtil.isIntentAvailable(context, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    public static boolean isSupported(Context context) { return isAccessSupported(context); }

    /** Opens the usage access settings page; false when there is none. */
    public static boolean requestAccess(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        if (!IntentUtil.isIntentAvailable(context, intent)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * A dialog that explains usage access. Its button tells the listener and then opens the
     * settings page.
     */
    public static AlertDialogBuilder createGuideDialog(final Activity activity,
            final View.OnClickListener listener) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setTitle(R.string.usage_access_guide_title);
        dialog.setMessage(R.string.usage_access_guide_message);
        dialog.setPositiveButton(R.string.usage_access_guide_button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                requestAccess(activity);
            }
        });
        return dialog;
    }
}
