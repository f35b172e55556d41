/*
 * Helpers around the plugin box. They turn a plugin's info into a numeric install state, start a
 * plugin and mark it used, send a package name to stats, and ask the core service to refresh.
 * States are 1 for not installed, 2 for installed but not running, and 3 for running. State 0
 * covers missing info, empty extraInfo or a lookup that throws.
 */
package ellanix;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daldato.pandora.box.BoxCoreService;
import com.daldato.pandora.box.BoxCoreServiceNotAvailable;

import org.json.JSONException;
import org.json.JSONObject;

public class BoxPluginUtils {

    /**
     * Returns 0 when the box is unavailable, the plugin has no info, or the lookup throws;
     * otherwise it returns the result of getPluginInstallState.
     */
    public static int getPluginStatus(Context con, String pkgName) {
        int status = 0;

        PandoraBox boxService = PandoraBox.getInstance();
        if (boxService != null) {
            PluginInfo info;
            try {
                info = boxService.getPluginInfo(0, pkgName);
                if (info == null) {
                    return status;
                }
                status = getPluginInstallState(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    public static int getPluginInstallState(PluginInfo info) {
        int pluginStatus = 0;
        // Plugins with empty extraInfo stay at 0 without querying the box.
        if (!TextUtils.isEmpty(info.extraInfo)) {
            try {
                // If getInstance returns null, the resulting exception is caught below and the
                // state stays 0.
                PandoraBox boxService = PandoraBox.getInstance();

                // Installed is checked before running, so a running plugin gets 3 and an installed
                // idle one gets 2.
                if (!boxService.isPluginInstalled(0, info.pkg)) {
                    pluginStatus = 1;
                } else if (boxService.isPluginRunning(0, info.pkg)) {
                    pluginStatus = 3;
                } else {
                    pluginStatus = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pluginStatus;
    }

    public static void launchPluginIntent(Context con, Intent intent, long requireVer) throws RemoteException, BoxCoreServiceNotAvailable {
        PandoraBox boxService = PandoraBox.getInstance();
        // The plugin is marked used only after startPlugin returns; if it throws, the exception
        // propagates and nothing is recorded.
        boxService.startPlugin(requireVer, intent);
        BoxPluginPrefs.markPluginUsed(con, intent.getPackage());
    }

    /**
     * Reports the plugin package name under the given stats key.
     */
    public static void sendPluginInfo(Context con, String key, String pkgName) {
        // Any null argument makes this a no-op.
        if (con == null || key == null || pkgName == null) return;
        
        try {
            JSONObject pkgObj = new JSONObject();
            pkgObj.put("pkgName", pkgName);

            StatsReporter.getInstance(con).reportJson(key, pkgObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void refreshBoxCore(Context con) {
        Intent service = new Intent("com.daldato.action.PANDORA.CORE.REFLASH");
        // The explicit class targets BoxCoreService directly, with the refresh action as the only
        // payload.
        service.setClass(con, BoxCoreService.class);
        con.startService(service);
    }
}
