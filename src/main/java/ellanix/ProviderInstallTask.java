/*
 * Main-thread task posted by installProvider. It creates and caches the plugin provider, then
 * notifies the thread waiting on the shared lock, which reads the provider back from the plugin's
 * cache.
 */
package ellanix;

import android.content.pm.ProviderInfo;

/**
 * creates the plugin provider and wakes the waiting thread
 */
class ProviderInstallTask implements Runnable {
    final Object lock;

    final PluginManager manager;

    final LoadedPlugin plugin;

    final ProviderInfo providerInfo;

    ProviderInstallTask(PluginManager manager, LoadedPlugin plugin, ProviderInfo providerInfo, Object lock) {
        this.manager = manager;
        this.plugin = plugin;
        this.providerInfo = providerInfo;
        this.lock = lock;
    }

    @Override
    public void run() {
        manager.instantiateProvider(plugin, providerInfo);
        synchronized (lock) {
            lock.notify();
        }
    }
}
