/*
 * Host-side module that a plugin queries for named values. The constructor registers, each under a
 * fixed key, the API version 2, the plugin's version code and package, the context, this class's
 * class loader and the host object factory. PluginLoader.createObject later fetches that factory
 * by its key.
 */
package ellanix;

import android.content.Context;

import com.daldato.pandora.client.IPandoraModule;

import java.util.HashMap;

public class PluginModule implements IPandoraModule {

    HashMap modules;

    public PluginModule(Context context, String pack, int versionCode) {
        modules = new HashMap();
        HostObjectFactory.init();
        registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.api_version", null,
                2, false);
        registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.version_code", null, versionCode,
                false);
        registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.package", null, pack, false);
        registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.context", null, context, false);
        registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.class_loader", null,
                getClass().getClassLoader(), false);
        registerObject("e3c44902-bf06-4e84-84ca-78ea59302ac2.object_factory", null, HostObjectFactory.getFactory(),
                false);
    }

    /**
     * Keeps the first value for a name. A second registration returns false and leaves the
     * existing entry unchanged.
     */
    protected synchronized boolean registerObject(String name, Class type, Object value,
            boolean shared) {

        if (modules.get(name) != null) {
            return false;
        }

        ModuleEntry entry = new ModuleEntry();
        entry.name = name;
        entry.type = type;
        entry.value = value;
        entry.shared = shared;
        modules.put(name, entry);
        return true;
    }

    @Override
    public synchronized Object getObject(String name) {
        if (name == null) {
            // The null check makes a null name an error instead of looking like an unregistered
            // key.
            throw (new NullPointerException("name is null"));
        }

        ModuleEntry entry = (ModuleEntry)modules.get(name);
        return (entry == null) ? null : entry.value;
    }
}
