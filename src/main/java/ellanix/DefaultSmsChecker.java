package ellanix;

import android.content.Context;
import android.provider.Telephony;

/**
 * Tells whether this app is the default SMS app.
 */
public class DefaultSmsChecker {

    public static boolean isDefaultSmsApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }
}
