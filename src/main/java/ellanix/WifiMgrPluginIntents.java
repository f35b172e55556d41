/*
 * Builds an intent for the wifi manager plugin's open-wifi activity, optionally copying a source
 * intent. PluginManager2 resolves it to a host stub intent, or to the wifi guide activity when the
 * plugin cannot be resolved.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;

public class WifiMgrPluginIntents {

    public static Intent buildOpenWifiIntent(Context context, Intent originIntent) {
        Intent i = null;
        // A null originIntent starts from an empty intent; the one-argument overload passes null.
        // The package and class are set last and override any component in the copy.
        if (originIntent != null) {
            i = new Intent(originIntent);
        } else {
            i = new Intent();
        }
        i.setPackage("com.daldato.optimizer.plugin.wifimgr");
        i.setClassName(
                "com.daldato.optimizer.plugin.wifimgr",
                "com.daldato.optimizer.module.wifimgr.WifiMgrOpenWifiActivity");
        return PluginManager2.getInstance(context).resolveOrGuide(
                i, "com.daldato.optimizer.plugin.wifimgr",
                "com.daldato.optimizer.pluginv2.wifimgr.WifiMgrPluginGuideActivity");

    }

    public static Intent buildOpenWifiIntent(Context context) {
        return buildOpenWifiIntent(context, null);
    }
}
