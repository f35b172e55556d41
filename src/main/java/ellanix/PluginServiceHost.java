package ellanix;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Host stub service that runs plugin services: it creates each plugin service named by the
 * intent's "plugin_component_name" extra, forwards start/stop requests to it and binds clients
 * that come through PluginServiceStub2. Every service callback runs on the main thread.
 */
public class PluginServiceHost extends Service {
    private final HashMap<ComponentName, ServiceRecord> records = new HashMap<ComponentName, ServiceRecord>();
    private HostHandler handler;
    private PluginServiceStub2 stub;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new HostHandler(this, Looper.getMainLooper());
        stub = new PluginServiceStub2(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handler.post(new ServiceActionRunnable(this, intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ArrayList<ServiceRecord> all;
        synchronized (records) {
            all = new ArrayList<ServiceRecord>(records.values());
        }
        for (ServiceRecord r : all) {
            handleServiceDestroyed(this, r);
        }
        super.onDestroy();
    }

    private static ComponentName componentOf(Intent intent) {
        ComponentName cn = intent.getParcelableExtra("plugin_component_name");
        return cn != null ? cn : intent.getComponent();
    }

    /**
     * A new record gets its service created by a message queued before any later request.
     */
    private ServiceRecord obtainRecord(ComponentName cn, boolean postCreate) {
        synchronized (records) {
            ServiceRecord r = records.get(cn);
            if (r == null) {
                r = new ServiceRecord(this);
                r.componentName = cn;
                records.put(cn, r);
                if (postCreate) {
                    handler.obtainMessage(2, r).sendToTarget();
                } else {
                    handleServiceCreated(this, r);
                }
            }
            return r;
        }
    }

    /**
     * Loads the plugin and creates its service in a plugin context; on failure the record is
     * dropped and later requests for it are ignored.
     */
    static void handleServiceCreated(PluginServiceHost host, ServiceRecord r) {
        try {
            LoadedPlugin plugin = PluginManager.getInstance(host).loadPlugin(
                    r.componentName.getPackageName(), null, 2);
            if (plugin == null) {
                throw new IllegalStateException("plugin not loaded: " + r.componentName);
            }
            r.pluginInstall = plugin;
            r.loader = new PluginActivityContext(plugin, host);
            Service service = (Service) plugin.baseClassLoader.loadClass(
                    r.componentName.getClassName()).newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, r.loader);
            service.onCreate();
            r.service = service;
            r.pid = Process.myPid();
        } catch (Exception e) {
            PluginLog2.warn("PluginServiceHost", "failed to create service " + r.componentName, e);
            synchronized (host.records) {
                host.records.remove(r.componentName);
            }
        }
    }

    static void handleServiceDestroyed(PluginServiceHost host, ServiceRecord r) {
        synchronized (host.records) {
            host.records.remove(r.componentName);
        }
        if (r.service != null) {
            r.service.onDestroy();
            r.service = null;
        }
    }

    /**
     * The service's onBind runs once; later clients get the same binder.
     */
    static void handleBindClient(PluginServiceHost host, ClientRecord c) {
        ServiceRecord r = c.service;
        if (r.service == null) {
            return;
        }
        if (!r.bound) {
            r.binder = r.service.onBind(r.intent);
            r.bound = true;
        }
        synchronized (host.records) {
            r.bindings.add(c);
            r.clientCount++;
        }
        host.handler.obtainMessage(5, c).sendToTarget();
    }

    /**
     * When the last client leaves, the service is unbound, and destroyed unless it was started.
     */
    static void handleUnbindClient(PluginServiceHost host, ClientRecord c) {
        ServiceRecord r = c.service;
        synchronized (host.records) {
            if (r.bindings.remove(c)) {
                r.clientCount--;
            }
        }
        if (r.clientCount == 0 && r.bound && r.service != null) {
            r.service.onUnbind(r.intent);
            r.bound = false;
            if (r.startId == 0) {
                handleServiceDestroyed(host, r);
            }
        }
    }

    void publishClient(ClientRecord c) {
        try {
            PluginServiceConnectionStub.asInterface(c.binder).onServiceConnected(
                    c.service.componentName, c.service.binder);
        } catch (RemoteException e) {
            PluginLog2.warn("PluginServiceHost", "client died before connect", e);
        }
    }

    /**
     * Runs on the main thread (ServiceActionRunnable).
     */
    static void startServiceInternal(PluginServiceHost host, Intent intent, IBinder caller, int flags) {
        ComponentName cn = componentOf(intent);
        if (cn == null) {
            return;
        }
        ServiceRecord r = host.obtainRecord(cn, false);
        if (r.service != null) {
            r.startId++;
            r.service.onStartCommand(intent, flags, r.startId);
        }
    }

    static void stopServiceInternal(PluginServiceHost host, Intent intent) {
        ComponentName cn = componentOf(intent);
        ServiceRecord r;
        synchronized (host.records) {
            r = cn == null ? null : host.records.get(cn);
        }
        if (r == null) {
            return;
        }
        r.startId = 0;
        if (r.clientCount == 0) {
            handleServiceDestroyed(host, r);
        }
    }

    boolean bindInternal(Intent service, IBinder connection, int flags) {
        ComponentName cn = componentOf(service);
        if (cn == null) {
            return false;
        }
        ServiceRecord r = obtainRecord(cn, true);
        r.intent = service;
        r.flags = flags;
        handler.obtainMessage(1, new ClientRecord(this, r, connection)).sendToTarget();
        return true;
    }

    void removeBinder(IBinder connection) {
        synchronized (records) {
            for (ServiceRecord r : records.values()) {
                for (Object o : r.bindings) {
                    ClientRecord c = (ClientRecord) o;
                    if (c.binder == connection) {
                        handler.obtainMessage(4, c).sendToTarget();
                    }
                }
            }
        }
    }
}
