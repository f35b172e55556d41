package ellanix;

import android.content.ContentProviderNative;
import android.content.Context;
import android.content.IContentProvider;
import android.os.IBinder;

import java.util.HashMap;

/**
 * Plugin content providers by authority: a provider is fetched once through the plugin manager's
 * back provider and kept until it dies.
 */
public class ProviderCache {
    private final Context context;
    private final HashMap<String, IContentProvider> providers = new HashMap<String, IContentProvider>();

    public ProviderCache(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the authority belongs to no plugin.
     */
    public IContentProvider getProvider(Context c, String name) {
        synchronized (providers) {
            IContentProvider provider = providers.get(name);
            if (provider != null) {
                return provider;
            }
        }
        IBinder binder = PluginManager.getInstance(context).acquireProvider(name);
        if (binder == null) {
            return null;
        }
        IContentProvider provider = ContentProviderNative.asInterface(binder);
        synchronized (providers) {
            providers.put(name, provider);
        }
        return provider;
    }

    public boolean isCachedProvider(IContentProvider provider) {
        synchronized (providers) {
            return providers.containsValue(provider);
        }
    }

    /**
     * Drops a dead plugin provider; false when it was not one of the cached providers.
     */
    public boolean removeDeadProvider(IContentProvider provider) {
        synchronized (providers) {
            return providers.values().remove(provider);
        }
    }
}
