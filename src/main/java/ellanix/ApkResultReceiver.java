/*
 * Receives plugin load, unload and update result broadcasts. When one names the package this
 * receiver was built for, it looks that plugin up in the box and passes its info and install state
 * to the callback. Only the package field of each broadcast decides whether it matches.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ApkResultReceiver extends BroadcastReceiver {

    private ApkResultListener callback;
    private String pkgName;

    public ApkResultReceiver(String targetPkg, ApkResultListener callback) {
        this.callback = callback;
        this.pkgName = targetPkg;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with no action, and receivers built with a null package, end here without a
        // callback.
        if (TextUtils.isEmpty(action) || pkgName == null)
            return;

        String loadPkg = null;
        String unloadPkg = null;
        String updatePkg = null;

        if (action.equals("com.dianxinxos.pandora.loadapk.result")) {
            IntentExtrasReader.getIntExtra(intent, "loadapk.result", 0);
            // For a load result the extra is a path, so the match below uses contains rather than
            // equality.
            loadPkg = IntentExtrasReader.getStringExtra(intent, "loadapk.path");
        } else if (action.equals("com.dianxinxos.pandora.unloadapk.result")) {
            IntentExtrasReader.getIntExtra(intent, "unloadapk.result", 0);
            unloadPkg = IntentExtrasReader.getStringExtra(intent, "unloadapk.pkgName");
        }

        // This is a separate if, but the three action strings differ, so at most one of the three
        // package variables is set.
        if (action.equals("com.dianxinxos.pandora.updateapk.result")) {
            IntentExtrasReader.getIntExtra(intent, "updateapk.result", 0);
            updatePkg = IntentExtrasReader.getStringExtra(intent, "updateapk.pkgName");
        }

        // Example: with pkgName "a.b", a load path ending in "a.b.apk" matches by substring, while
        // unload and update need exactly "a.b".
        if ((!TextUtils.isEmpty(loadPkg) && loadPkg.contains(pkgName)) || (!TextUtils.isEmpty(unloadPkg) && unloadPkg.equals(pkgName))
                || (!TextUtils.isEmpty(updatePkg) && updatePkg.equals(pkgName))) {
            PandoraBox boxService = PandoraBox.getInstance();
            // No callback is made when the box instance is not available.
            if (boxService != null) {
                PluginInfo info;
                try {
                    // A null info, or any exception from the lookup, ends handling without calling
                    // back.
                    info = boxService.getPluginInfo(0, pkgName);
                    if (info == null) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // State codes come from getPluginInstallState: 0, 1 (not installed), 2 (installed,
                // idle) or 3 (running).
                int status = BoxPluginUtils.getPluginInstallState(info);
                callback.onPluginResult(info, status);
            }
        }
    }
}
