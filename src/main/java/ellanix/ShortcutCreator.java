package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Puts a home-screen shortcut to one of the app's activities.
 */
public class ShortcutCreator {

    /**
     * Asks the launcher to pin a shortcut named name, with icon iconRes, that opens className of
     * this app. Launchers without pinning get the install-shortcut broadcast.
     */
    public static void createShortcut(Context context, String name, int iconRes, String className) {
        Intent target = new Intent(Intent.ACTION_MAIN);
        target.setClassName(context.getPackageName(), className);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager != null && manager.isRequestPinShortcutSupported()) {
                ShortcutInfo info = new ShortcutInfo.Builder(context, className)
                        .setShortLabel(name)
                        .setIcon(Icon.createWithResource(context, iconRes))
                        .setIntent(target)
                        .build();
                manager.requestPinShortcut(info, null);
                return;
            }
        }
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconRes));
        install.putExtra("duplicate", false);
        context.sendBroadcast(install);
    }
}
