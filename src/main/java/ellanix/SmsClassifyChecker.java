package ellanix;

import android.content.Context;

/**
 * Whether incoming messages can be classified here (verification codes and others): only while this
 * app is the default SMS app.
 */
public class SmsClassifyChecker {
    public static boolean isEnabled(Context context) {
        return DefaultSmsChecker.isDefaultSmsApp(context);
    }
}
