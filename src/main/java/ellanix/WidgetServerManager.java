package ellanix;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Binds to the widget server services and tracks them by package and host id.
 */
class WidgetServerManager {
    /**
     * Single shared instance, created eagerly when the class loads.
     */
    private static WidgetServerManager INSTANCE = new WidgetServerManager();

    /**
     * Guards the three maps, pendingPackages and initialized; the connection classes lock on this
     * same object when they change these fields.
     */
    Object lock = new Object();

    /**
     * Keyed by Integer host id. It is always changed together with hostIdByPackage and
     * widgetByPackage, so that a lookup by host id or by package sees the same state.
     */
    Map packageByHostId = new LinkedHashMap();

    Map hostIdByPackage = new LinkedHashMap();

    Map widgetByPackage = new LinkedHashMap();

    /**
     * Packages whose bind has started but whose connection has not yet succeeded or failed.
     * bindPackage ignores packages that are still in this set.
     */
    Set pendingPackages = new LinkedHashSet();

    boolean initialized = false;

    private WidgetServerManager() {
    }

    /**
     * Uses only services that declare widget version 3 or higher and are already running. With
     * none, it marks itself initialized and still replays the queued receivers.
     */
    public void connectServers(Context context) {
        List usableServices = queryWidgetServers(context, null);
        if (usableServices == null || usableServices.isEmpty()) {
            if (AppConfig.DEBUG) {
                LogUtil.log("We have no widget server");
            }

            setInitialized(true);
            dispatchInitialize();
        } else {
            if (AppConfig.DEBUG) {
                LogUtil.log("We have " + usableServices.size()
                        + " widget servers");
            }

            bindServers(context, usableServices);
        }
    }

    /**
     * Every package goes into pendingPackages before any bind starts. Otherwise an early
     * onServiceConnected could find the set empty and mark the manager initialized while other
     * binds are still in progress.
     */
    private void bindServers(Context context, List services) {
        if (services == null || services.isEmpty()) {
            setInitialized(true);
        } else {
            synchronized (lock) {
                for (Iterator iter = services.iterator(); iter.hasNext();) {
                    ResolveInfo service = (ResolveInfo) iter.next();

                    if (AppConfig.DEBUG) {
                        LogUtil.log("usable unlink server: "
                                + service.serviceInfo.packageName);
                    }

                    pendingPackages.add(service.serviceInfo.packageName);
                }
            }

            for (Iterator iter = services.iterator(); iter.hasNext();) {
                ResolveInfo service = (ResolveInfo) iter.next();
                bindServer(context, service);
            }
        }
    }

    private void bindServer(Context context, ResolveInfo service) {
        String packageName = service.serviceInfo.packageName;
        String className = service.serviceInfo.name;
        Intent intent = new Intent(
                "com.daldato.dxwidget.action.DX_WIDGET_SERVICE_V3");
        intent.setComponent(new ComponentName(packageName, className));

        StartupServiceConnection conn = new StartupServiceConnection(this,
                packageName, context);
        boolean binable = false;
        try {
            // Flags 0, so only the services that queryWidgetServers already found running are
            // bound, and none is started. A thrown exception counts as a failed bind.
            binable = context.bindService(intent, conn, 0);
        } catch (Throwable t) {
        }

        if (AppConfig.DEBUG) {
            LogUtil.log(packageName + "bindable: " + binable);
        }

        // A failed bind is treated like a finished one. If it was the last pending package,
        // initialization completes here.
        if (!binable) {
            synchronized (lock) {
                pendingPackages.remove(packageName);
                if (pendingPackages.isEmpty()) {
                    initialized = true;
                }
            }

            if (isInitialized()) {
                dispatchInitialize();
            }
        }
    }

    final void dispatchInitialize() {
        if (AppConfig.DEBUG) {
            LogUtil.log("dispatchInitializePendingAction");
        }

        new InitializeThread(WidgetServerManager.this).start();
    }

    /**
     * A null or empty packageName searches every package.
     */
    private List queryWidgetServers(Context context, String packageName) {
        Intent intent = new Intent(
                "com.daldato.dxwidget.action.DX_WIDGET_SERVICE_V3");
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        List services = context.getPackageManager().queryIntentServices(intent,
                PackageManager.GET_META_DATA);
        if (services == null || services.isEmpty()) {
            return services;
        } else {
            // Walks backwards so that removing by index does not skip the next entry.
            for (int i = services.size() - 1; i >= 0; i--) {
                if (!hasValidVersion((ResolveInfo) services.get(i))) {
                    services.remove(i);
                } else if (!isServiceRunning(context,
                        (ResolveInfo) services.get(i))) {
                    services.remove(i);
                }
            }

            return services;
        }
    }

    private boolean hasValidVersion(ResolveInfo service) {
        Bundle metaData = service.serviceInfo.metaData;
        // Services with no meta-data, or no version key, are rejected.
        if (metaData != null && metaData.containsKey("android.dxwidget.version")) {
            int verVal = metaData.getInt("android.dxwidget.version");
            if (verVal >= 3) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isServiceRunning(Context context, ResolveInfo service) {
        try {
            String packageName = service.serviceInfo.packageName;
            String className = service.serviceInfo.name;
            ComponentName comp = new ComponentName(packageName, className);

            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Any failure while reading the running-service list counts as not running.
            List sis = manager.getRunningServices(Integer.MAX_VALUE);
            if (sis == null || sis.isEmpty()) {
                return false;
            } else {
                Iterator sit = sis.iterator();
                while (sit.hasNext()) {
                    if (comp.equals(((ActivityManager.RunningServiceInfo) sit.next()).service)) {
                        return true;
                    }
                }

                return false;
            }
        } catch (Throwable t) {
        }

        return false;
    }

    /**
     * Rebinds a single package's server. It does nothing before initialization, while a bind for
     * that package is pending, or while its binder still answers a ping.
     */
    public void bindPackage(String packageName) {
        if (AppConfig.DEBUG) {
            LogUtil.log("bindService from: " + packageName);
        }
        if (TextUtils.isEmpty(packageName) || !isInitialized()) {
            return;
        }

        synchronized (lock) {
            if (pendingPackages.contains(packageName)) {
                return;
            }
        }

        boolean serverAlive = isServerAlive(packageName);

        if (!serverAlive) {
            synchronized (lock) {
                if (!pendingPackages.add(packageName)) {
                    return;
                }

                // Drops the stale entries for a dead server from all three maps before it is bound
                // again.
                WidgetHandler oldWidget = getWidgetByPackage(packageName);
                if (oldWidget != null) {
                    widgetByPackage.remove(packageName);
                    Integer hostId = (Integer) hostIdByPackage.get(packageName);
                    if (hostId != null) {
                        packageByHostId.remove(hostId);
                    }

                    hostIdByPackage.remove(packageName);
                }
            }

            Context context = WidgetEnvironment.getAppContext();
            List usableServices = queryWidgetServers(context, packageName);
            // No usable service for the package, so its queued receivers are discarded instead of
            // left waiting.
            if (usableServices == null || usableServices.isEmpty()) {
                synchronized (lock) {
                    pendingPackages.remove(packageName);
                }

                ComponentRegistry.getInstance().removeNamedReceivers(
                        packageName);
            } else {
                bindServerForPackage(context,
                        (ResolveInfo) usableServices.get(0));
            }
        }
    }

    private void bindServerForPackage(Context context, ResolveInfo service) {
        String packageName = service.serviceInfo.packageName;
        String className = service.serviceInfo.name;
        ComponentName comp = new ComponentName(packageName, className);

        Intent intent = new Intent(
                "com.daldato.dxwidget.action.DX_WIDGET_SERVICE_V3");
        intent.setComponent(comp);

        BindServiceConnection conn = new BindServiceConnection(this,
                packageName, context);
        boolean binable = false;
        try {
            // BIND_AUTO_CREATE, unlike the startup bind, so the service may be started if it is
            // not running.
            binable = context.bindService(intent, conn,
                    Context.BIND_AUTO_CREATE);
        } catch (Throwable t) {
        }

        if (!binable) {
            synchronized (lock) {
                pendingPackages.remove(packageName);
            }

            ComponentRegistry.getInstance().removeNamedReceivers(packageName);
        }
    }

    final void dispatchInitializePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        new PackageInitThread(WidgetServerManager.this, packageName).start();
    }

    public static WidgetServerManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        synchronized (lock) {
            return initialized;
        }
    }

    private void setInitialized(boolean done) {
        synchronized (lock) {
            initialized = done;
        }
    }

    public int getWidgetCount() {
        synchronized (lock) {
            return widgetByPackage.size();
        }
    }

    /**
     * Returns a new list filled under the lock, so callers can iterate it without holding the
     * lock.
     */
    public List getWidgets() {
        List widgets = new LinkedList();

        synchronized (lock) {
            widgets.addAll(widgetByPackage.values());
        }

        return widgets;
    }

    public WidgetHandler getWidgetByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        synchronized (lock) {
            return (WidgetHandler) widgetByPackage.get(packageName);
        }
    }

    /**
     * Host ids of zero or less never match a widget.
     */
    public WidgetHandler getWidgetByHostId(int hostId) {
        if (hostId <= 0) {
            return null;
        }

        synchronized (lock) {
            String packageName = (String) packageByHostId.get(hostId);
            if (TextUtils.isEmpty(packageName)) {
                return null;
            }

            return (WidgetHandler) widgetByPackage.get(packageName);
        }
    }

    /**
     * A server counts as alive only if it is registered and its binder answers pingBinder.
     */
    public boolean isServerAlive(String packageName) {
        if (TextUtils.isEmpty(packageName) || !isInitialized()) {
            return false;
        }

        WidgetHandler widget = getWidgetByPackage(packageName);
        if (widget != null) {
            return widget.asBinder().pingBinder();
        }

        return false;
    }
}
