package ellanix;

import android.content.ContentProviderNative;
import android.content.Context;
import android.content.IContentProvider;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Caches the content providers of plugins by authority, as obtained through PluginManager.
 */
public class ProviderCache {
    private final Context context;
    private final Map<String, IContentProvider> providers = new HashMap<String, IContentProvider>();

    public ProviderCache(Context context) {
        this.context = context;
    }

    /**
     * Returns the plugin provider for the authority, or null when no plugin declares it.
     */
    public IContentProvider getProvider(Context c, String authority) {
        if (authority == null) {
            return null;
        }
        synchronized (providers) {
            IContentProvider provider = providers.get(authority);
            if (provider != null) {
                return provider;
            }
        }
        IBinder binder = PluginManager.getInstance(context).acquireProvider(authority);
        if (binder == null) {
            return null;
        }
        IContentProvider provider = ContentProviderNative.asInterface(binder);
        if (provider != null) {
            synchronized (providers) {
                providers.put(authority, provider);
            }
        }
        return provider;
    }

    public boolean isCachedProvider(IContentProvider provider) {
        return provider != null && findAuthority(provider) != null;
    }

    /**
     * Drops a dead provider from the cache; returns true when it was a cached one.
     */
    public boolean removeDeadProvider(IContentProvider provider) {
        if (provider == null) {
            return false;
        }
        synchronized (providers) {
            boolean removed = false;
            Iterator<IContentProvider> it = providers.values().iterator();
            while (it.hasNext()) {
                if (it.next().asBinder() == provider.asBinder()) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        }
    }

    private String findAuthority(IContentProvider provider) {
        synchronized (providers) {
            for (Map.Entry<String, IContentProvider> e : providers.entrySet()) {
                if (e.getValue().asBinder() == provider.asBinder()) {
                    return e.getKey();
                }
            }
        }
        return null;
    }
}
