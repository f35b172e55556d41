/*
 * Mutable state of one plugin service instance kept by PluginServiceHost: component, plugin,
 * Service object, binder, client bindings and counters. Only the host and an empty bindings list
 * are set at construction.
 */
package ellanix;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

public class ServiceRecord {
    final PluginServiceHost host;

    public ComponentName componentName;
    public int startId;
    public PluginActivityContext loader;
    public LoadedPlugin pluginInstall;
    public int flags;
    public Intent intent;
    public Service service;
    public IBinder binder;
    public ArrayList bindings;
    public boolean bound;
    public int clientCount;
    public int pid;

    public ServiceRecord(PluginServiceHost host) {
        this.host = host;

        this.bindings = new ArrayList();
    }
}
