/*
 * Runs plugin application creation for one plugin through the package manager, then wakes one
 * thread waiting on the shared lock.
 */
package ellanix;

import com.daldato.optimizer.pluginv2.host.PluginPackageManager;

public class PluginLoadTask implements Runnable {
    final PluginPackageManager packageManager;

    final LoadedPlugin plugin;

    final Object lock;

    public PluginLoadTask(PluginPackageManager packageManager, LoadedPlugin plugin, Object lock) {
        this.packageManager = packageManager;
        this.plugin = plugin;
        this.lock = lock;
    }

    @Override
    public void run() {
        PluginPackageManager.invokeCreatePluginApplication(packageManager, plugin);
        // Notify needs the lock's monitor, and it wakes a single waiter only after creation has
        // returned.
        synchronized (lock) {
            lock.notify();
        }
    }
}
