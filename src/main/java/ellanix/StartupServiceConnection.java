package ellanix;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Connection used for the startup binds. Each connect or failure removes the package from
 * pendingPackages; when the set becomes empty, the manager is marked initialized.
 */
class StartupServiceConnection implements ServiceConnection {

    private final String packageName;

    private WidgetHandler widget;

    private final Context context;

    final WidgetServerManager manager;

    StartupServiceConnection(WidgetServerManager manager,
            String packageName, Context context) {
        this.manager = manager;
        this.packageName = packageName;
        this.context = context;
        widget = null;
    }

    public void onServiceDisconnected(ComponentName name) {
        if (AppConfig.DEBUG) {
            LogUtil.log("onServiceDisconnected: " + name.flattenToShortString());
        }

        synchronized (manager.lock) {
            manager.widgetByPackage.remove(packageName);
            Integer hostId = (Integer) manager.hostIdByPackage.get(packageName);
            if (hostId != null) {
                manager.packageByHostId.remove(hostId);
            }

            manager.hostIdByPackage.remove(packageName);

            manager.pendingPackages.remove(packageName);
        }

        // Unbinds only while a widget is still held, so this connection is unbound at most once.
        synchronized (this) {
            if (widget != null) {
                widget = null;
                context.unbindService(this);
            }
        }
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        if (AppConfig.DEBUG) {
            LogUtil.log("onServiceConnected: " + name.flattenToShortString());
        }

        WidgetHandler widget = WidgetServerFactory.create(service);
        synchronized (this) {
            this.widget = widget;
        }

        try {
            int hostId = widget.getHostId();
            if (AppConfig.DEBUG) {
                LogUtil.log(name.flattenToShortString() + ", hostId: " + hostId);
            }

            synchronized (manager.lock) {
                manager.widgetByPackage.put(packageName, widget);
                // If getHostId throws, none of these entries are written, and the package is only
                // cleared from pending.
                manager.hostIdByPackage.put(packageName, hostId);
                manager.packageByHostId.put(hostId, packageName);

                manager.pendingPackages.remove(packageName);
                if (manager.pendingPackages.isEmpty()) {
                    manager.initialized = true;
                }
            }
        } catch (RemoteException e) {
            synchronized (manager.lock) {
                manager.pendingPackages.remove(packageName);
                if (manager.pendingPackages.isEmpty()) {
                    manager.initialized = true;
                }
            }

            synchronized (this) {
                if (this.widget != null) {
                    this.widget = null;
                    context.unbindService(this);
                }
            }
        }

        // Every connection that arrives after initialization dispatches the queued receivers
        // again, not only the last one.
        if (manager.isInitialized()) {
            manager.dispatchInitialize();
        }
    }

}
