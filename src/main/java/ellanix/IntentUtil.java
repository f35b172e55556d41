package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Checks on intents and the apps that handle them.
 */
public class IntentUtil {

    /**
     * True when at least one activity can handle the intent, so starting it will not throw
     * ActivityNotFoundException.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        List list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && !list.isEmpty();
    }

    public static boolean isResolvable(Context context, Intent intent) { return isIntentAvailable(context, intent); }
    public static boolean isIntentResolvable(Context context, Intent intent) { return isIntentAvailable(context, intent); }
    public static boolean canResolve(Context context, Intent intent) { return isIntentAvailable(context, intent); }
    public static boolean canHandle(Context context, Intent intent) { return isIntentAvailable(context, intent); }

    /**
     * False only when the installed package's signature differs from the one recorded for it
     * (see SignatureChecker).
     */
    public static boolean isSignatureMatched(Context context, String packageName) {
        return SignatureChecker.getInstance(context).getSignType(packageName) != 2;
    }
}
