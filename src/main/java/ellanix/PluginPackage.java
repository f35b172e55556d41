/*
 * Holds the runtime state of one loaded plugin: its paths, parsed and package info, context, class
 * loaders, resources and the IPandoraModule it exposes. PluginLoader caches one instance per
 * package and reads pandoraModule and loader from it.
 */
package ellanix;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.daldato.pandora.client.IPandoraModule;

import java.util.HashMap;

public class PluginPackage {

    public String label;
    public String author;
    public String description;
    public String apkPath;

    public PluginApk pluginInfo;

    public PackageInfo packageInfo;

    public Context context;
    public PluginClassLoader loader;

    public Application application;

    public Resources resources;
    public AssetManager assets;
    public ClassLoader classLoader;
    public ClassLoader parentClassLoader;
    public ContentResolver contentResolver;
    /**
     * services, providers and meta start non-null, so readers need no null check for them.
     */
    public HashMap services = new HashMap();
    public HashMap providers = new HashMap();
    public PluginHelper pluginHelper;
    public IPandoraModule pandoraModule;
    public PluginMeta meta = new PluginMeta();
}
