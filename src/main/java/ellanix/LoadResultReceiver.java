/*
 * Handles load-result broadcasts for the owning PluginLoader. For a package that the loader is
 * tracking, statuses 1 and 8 cache that package's PluginPackage from PluginExecutor. The callback
 * registered for the package is then told the status for every result, including failures, as long
 * as the callback has not been garbage collected.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

class LoadResultReceiver extends BroadcastReceiver {

    final PluginLoader owner;

    LoadResultReceiver(PluginLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals("com.dianxinxos.pandora.loadapk.result")) {
            // When the extra is missing, the result defaults to 0, which matches neither caching
            // status.
            int result = IntentUtils.getIntExtra(intent, "loadapk.result", 0);
            String pkg = IntentUtils.getStringExtra(intent, "loadapk.path");
            if (PluginLoader.loadingPackages.contains(pkg)) {
                if ((result == 8) || (result == 1)) {
                    PluginExecutor executor = PluginExecutor.getInstance();
                    PluginPackage plugin = executor.getPluginPackage(pkg);
                    owner.pluginInfos.put(pkg, plugin);
                }
            }

            Map callbacks = owner.callbacks;
            WeakReference ref = (WeakReference)callbacks.get(pkg);
            if (ref != null) {
                // The reference is weak, so it is null once the caller has dropped its callback.
                LoadCallback callback = (LoadCallback)ref.get();
                if (callback != null) {
                    callback.onLoadResult(result);
                }
            }
        }
    }
}
