package ellanix;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

/**
 * The context a plugin's application, providers, services and activities run in: the plugin's
 * resources, assets and class loader over the host's base context.
 */
public class PluginActivityContext extends ContextThemeWrapper {
    private final LoadedPlugin plugin;
    Application application;

    public PluginActivityContext(LoadedPlugin plugin, Context base) {
        this(plugin, base, 0);
    }

    public PluginActivityContext(LoadedPlugin plugin, Context base, int themeResId) {
        super(base, themeResId);
        this.plugin = plugin;
    }

    @Override
    public Resources getResources() {
        return plugin.resources;
    }

    @Override
    public AssetManager getAssets() {
        return plugin.assets;
    }

    @Override
    public ClassLoader getClassLoader() {
        return plugin.baseClassLoader;
    }

    /**
     * The plugin's own Application once it is created, else the host's.
     */
    @Override
    public Context getApplicationContext() {
        return application != null ? application : super.getApplicationContext();
    }
}
