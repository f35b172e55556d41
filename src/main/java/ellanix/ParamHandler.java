package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import java.net.URISyntaxException;

/**
 * Carries out one parameter that a launcher widget passes to this app: an intent URI (as made by
 * Intent.toUri) of the screen to open. Only screens that other apps may open are started, with
 * no permission grants.
 */
public class ParamHandler {
    public static boolean handle(Context context, String param) {
        Intent intent;
        try {
            intent = Intent.parseUri(param, 0);
        } catch (URISyntaxException e) {
            Logger4.debug("ParamHandler", "bad param: " + param);
            return false;
        }
        intent.setSelector(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        if (info == null || !info.exported) {
            return false;
        }
        return ActivityLauncher.startActivity(context, intent);
    }
}
