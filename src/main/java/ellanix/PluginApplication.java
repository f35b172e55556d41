/*
 * Wires a plugin's Application to the shared initializer. attachBaseContext stores the instance
 * and builds the config. The final onCreate passes them to PluginInitializer.init and then calls
 * the subclass hook onPluginInit.
 */
package ellanix;

import android.app.Application;
import android.content.Context;

import com.daldato.optimizer.commontools.ICommonToolsConfig;
import com.daldato.optimizer.pluginv2.api.IPluginEntry;

/**
 * Base class for plugin Application components.
 */
public abstract class PluginApplication extends Application implements IPluginEntry {
    /**
     * Static, so other classes can read it through getCommonToolsConfig; it stays null until
     * attachBaseContext has run.
     */
    private static ICommonToolsConfig commonToolsConfig;
    private static Context appContext;

    public static ICommonToolsConfig getCommonToolsConfig() {
        return commonToolsConfig;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        PluginInitializer.init(this, getCommonToolsConfig());
        // Because onCreate is final, subclasses do their start-up here, after
        // PluginInitializer.init has returned.
        onPluginInit();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so appContext and the config are set before
        // initialization.
        appContext = this;
        commonToolsConfig = new CommonToolsConfigImpl(this);
    }

    public abstract void onPluginInit();
}
