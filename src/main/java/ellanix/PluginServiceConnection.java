/*
 * Receives the host's connection to a stub service. It caches the stub binder, with death
 * tracking, in the manager's serviceRecords and then forwards the original plugin bind through
 * that binder. On disconnect the cached record is dropped, so the next bindService goes through
 * the host context again.
 */
package ellanix;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * connection to the stub service that hosts a plugin service
 */
class PluginServiceConnection implements ServiceConnection {
    final PluginManager manager;

    /**
     * the intent for remote service that call plugin service
     */
    private final Intent intent;

    /**
     * service callback
     */
    private final IPluginServiceConnection pluginConnection;

    /**
     * the bindService flag
     */
    private final int flags;

    public PluginServiceConnection(PluginManager manager, Intent intent, IPluginServiceConnection pluginConnection,
            int flags) {
        this.manager = manager;
        this.intent = intent;
        this.pluginConnection = pluginConnection;
        this.flags = flags;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Both values are needed to key and cache the record, so a callback missing either one is
        // ignored.
        if (name == null || binder == null)
            return;

        String cls = name.getClassName();
        try {
            synchronized (manager.serviceRecords) {
                // The record is stored before forwarding so later bindService calls for this class
                // reuse the binder. If linkDeath throws, nothing is stored and no forward happens.
                ServiceBinderRecord sba = new ServiceBinderRecord(manager, cls, binder);
                sba.linkDeath();
                manager.serviceRecords.put(cls, sba);
            }

            manager.bindRemoteService(binder, intent, pluginConnection, flags);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (name == null)
            return;

        String cls = name.getClassName();
        synchronized (manager.serviceRecords) {
            // Dropping the record also unlinks death tracking and clears its binder.
            ServiceBinderRecord sba = (ServiceBinderRecord) manager.serviceRecords.remove(cls);
            if (sba != null) {
                sba.unlinkDeath();
            }
        }
    }
}
