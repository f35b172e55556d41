package ellanix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Actions of a system message: handleAct opens the screen in "extra.intent", handleUninstall asks
 * to uninstall the package in "extra.pkg".
 */
public class SysMsgHandler {

    public static void handleAct(Context context, Intent intent) {
        Intent target = (Intent) IntentExtrasReader.getParcelableExtra(intent, "extra.intent");
        if (target == null) {
            return;
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(target);
        } catch (ActivityNotFoundException e) {
            // The message names a screen this device does not have.
        }
    }

    public static void handleUninstall(Context context, Intent intent) {
        String pkg = IntentExtrasReader.getStringExtra(intent, "extra.pkg");
        if (TextUtils.isEmpty(pkg) || !PackageHelper.isInstalled(context, pkg)) {
            return;
        }
        Intent delete = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
        delete.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(delete);
    }
}
