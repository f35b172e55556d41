package ellanix;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Connection for a single-package rebind from bindPackage. On success it replays only that
 * package's queued receivers; on failure it drops them.
 */
class BindServiceConnection implements ServiceConnection {

    private final String packageName;

    private WidgetHandler widget;

    private final Context context;

    final WidgetServerManager manager;

    BindServiceConnection(WidgetServerManager manager,
            String packageName, Context context) {
        this.manager = manager;
        this.packageName = packageName;
        this.context = context;
        widget = null;
    }

    /**
     * Unlike the startup connection, this does not touch pendingPackages.
     */
    public void onServiceDisconnected(ComponentName name) {
        synchronized (manager.lock) {
            if (AppConfig.DEBUG) {
                LogUtil.log("bind onServiceDisconnected: "
                        + name.flattenToShortString());
            }
            manager.widgetByPackage.remove(packageName);
            Integer hostId = (Integer) manager.hostIdByPackage.get(packageName);
            if (hostId != null) {
                manager.packageByHostId.remove(hostId);
            }

            manager.hostIdByPackage.remove(packageName);
        }

        synchronized (this) {
            if (widget != null) {
                widget = null;
                context.unbindService(this);
            }
        }
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        if (AppConfig.DEBUG) {
            LogUtil.log("bind onServiceConnected: "
                    + name.flattenToShortString());
        }

        WidgetHandler widget = WidgetServerFactory.create(service);
        synchronized (this) {
            this.widget = widget;
        }

        try {
            int hostId = widget.getHostId();
            synchronized (manager.lock) {
                manager.widgetByPackage.put(packageName, widget);
                manager.hostIdByPackage.put(packageName, hostId);
                manager.packageByHostId.put(hostId, packageName);

                manager.pendingPackages.remove(packageName);
            }

            manager.dispatchInitializePackage(packageName);
        } catch (RemoteException e) {
            synchronized (manager.lock) {
                manager.pendingPackages.remove(packageName);
            }

            synchronized (this) {
                if (this.widget != null) {
                    this.widget = null;
                    context.unbindService(this);
                }
            }

            ComponentRegistry.getInstance().removeNamedReceivers(packageName);
        }
    }

}
