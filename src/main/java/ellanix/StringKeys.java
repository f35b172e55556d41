package ellanix;

import android.content.Context;

/**
 * Names of the broadcast actions, extras and cipher keys that the action broadcast client and the
 * threat records use, by number. Each name is unique to the app (its package name and the
 * number), so two apps never read each other's.
 */
public class StringKeys {

    public static String getKey(Context context, String id) {
        String prefix = context != null ? context.getPackageName() : StringKeys.class.getPackage().getName();
        return prefix + ".key." + id;
    }
}
