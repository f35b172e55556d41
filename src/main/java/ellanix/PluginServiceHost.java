package ellanix;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Host stub service that runs plugin services inside itself. Start and stop requests arrive as
 * stub intents (see PluginManager.getHostStubServiceIntent); binds arrive through the
 * IPluginService binder returned from onBind. Plugin service lifecycle calls run on the main
 * looper through HostHandler.
 */
public class PluginServiceHost extends Service {

    private static final String TAG = "PluginServiceHost";

    /** plugin component name -> ServiceRecord */
    private final HashMap services = new HashMap();

    private HostHandler handler;

    private PluginServiceStub2 stub;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new HostHandler(this, getMainLooper());
        stub = new PluginServiceStub2(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handler.post(new ServiceActionRunnable(this, intent));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return stub;
    }

    @Override
    public void onDestroy() {
        ArrayList records;
        synchronized (services) {
            records = new ArrayList(services.values());
            services.clear();
        }
        for (int i = 0; i < records.size(); i++) {
            handleServiceDestroyed(this, (ServiceRecord) records.get(i));
        }
        super.onDestroy();
    }

    /**
     * The plugin component the stub intent carries, or the intent's own component.
     */
    private static ComponentName getPluginComponent(Intent intent) {
        ComponentName cn = (ComponentName) IntentExtrasReader.getParcelableExtra(intent, "plugin_component_name");
        return cn != null ? cn : intent.getComponent();
    }

    /**
     * Starts (client == null) or binds (client is the connection binder) the plugin service the
     * intent names, creating its record first. A start runs on the handler thread and calls
     * onCreate/onStartCommand directly; a bind queues the create and bind messages. Returns the
     * record, or null when the plugin cannot be loaded.
     */
    static ServiceRecord startServiceInternal(PluginServiceHost host, Intent intent, IBinder client, int flags) {
        ComponentName cn = getPluginComponent(intent);
        if (cn == null) {
            PluginLog2.debug(TAG, "startServiceInternal no component");
            return null;
        }
        // Type 2 always loads the plugin's classes.
        LoadedPlugin plugin = PluginManager.getInstance(host).loadPlugin(cn.getPackageName(), null, 2);
        if (plugin == null || plugin.baseClassLoader == null) {
            PluginLog2.debug(TAG, "startServiceInternal plugin not loaded pkgName=" + cn.getPackageName());
            return null;
        }

        ServiceRecord r;
        boolean created = false;
        ClientRecord c = null;
        synchronized (host.services) {
            r = (ServiceRecord) host.services.get(cn);
            if (r == null) {
                r = new ServiceRecord(host);
                r.componentName = cn;
                r.pluginInstall = plugin;
                r.loader = plugin.pluginEnvironment;
                r.pid = Process.myPid();
                host.services.put(cn, r);
                created = true;
            }
            r.intent = intent;
            r.flags = flags;
            if (client != null) {
                for (int i = 0; i < r.bindings.size(); i++) {
                    if (((ClientRecord) r.bindings.get(i)).binder == client) {
                        // Already bound through this connection.
                        return r;
                    }
                }
                c = new ClientRecord(host, r, client);
                r.bindings.add(c);
                r.clientCount = r.bindings.size();
            }
        }

        if (client == null) {
            handleServiceCreated(host, r);
            if (r.service != null) {
                r.startId++;
                r.service.onStartCommand(intent, 0, r.startId);
            }
        } else {
            if (created) {
                host.handler.sendMessage(Message.obtain(host.handler, 2, r));
            }
            // A service already bound only needs its binder handed to the new client.
            host.handler.sendMessage(Message.obtain(host.handler, r.bound ? 5 : 1, c));
        }
        return r;
    }

    /**
     * Ends the started state of the plugin service; it is destroyed once no client is bound.
     */
    static void stopServiceInternal(PluginServiceHost host, Intent intent) {
        ComponentName cn = getPluginComponent(intent);
        if (cn == null) {
            return;
        }
        ServiceRecord r;
        synchronized (host.services) {
            r = (ServiceRecord) host.services.get(cn);
            if (r == null) {
                return;
            }
            r.startId = 0;
            if (!r.bindings.isEmpty()) {
                return;
            }
            host.services.remove(cn);
        }
        host.handler.sendMessage(Message.obtain(host.handler, 3, r));
    }

    /**
     * Instantiates the plugin service through the plugin's class loader, attaches it to the
     * plugin context and calls onCreate. Does nothing if the record already has its service.
     */
    static void handleServiceCreated(PluginServiceHost host, ServiceRecord r) {
        if (r.service != null) {
            return;
        }
        try {
            Class cls = r.pluginInstall.baseClassLoader.loadClass(r.componentName.getClassName());
            Service service = (Service) cls.newInstance();
            Context base = r.loader != null ? (Context) r.loader : r.pluginInstall.context;
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, base != null ? base : host);
            service.onCreate();
            r.service = service;
            PluginLog2.debug(TAG, "service created: " + r.componentName);
        } catch (Exception e) {
            PluginLog2.error(TAG, "create service failed: " + r.componentName, e);
        }
    }

    /**
     * Calls the plugin service's onDestroy and clears the record.
     */
    static void handleServiceDestroyed(PluginServiceHost host, ServiceRecord r) {
        Service service = r.service;
        r.service = null;
        r.binder = null;
        r.bound = false;
        if (service != null) {
            service.onDestroy();
            PluginLog2.debug(TAG, "service destroyed: " + r.componentName);
        }
    }

    /**
     * Binds the plugin service on the first client (onBind) and hands its binder to the client.
     */
    static void handleBindClient(PluginServiceHost host, ClientRecord c) {
        ServiceRecord r = c.service;
        handleServiceCreated(host, r);
        if (r.service == null) {
            return;
        }
        synchronized (host.services) {
            if (!r.bindings.contains(c)) {
                // Unbound before the bind ran.
                return;
            }
        }
        if (!r.bound) {
            r.binder = r.service.onBind(r.intent);
            r.bound = true;
        }
        host.publishClient(c);
    }

    /**
     * After the last client leaves, calls onUnbind; a service that is not started is then
     * destroyed.
     */
    static void handleUnbindClient(PluginServiceHost host, ClientRecord c) {
        ServiceRecord r = c.service;
        boolean destroy = false;
        synchronized (host.services) {
            if (!r.bindings.isEmpty()) {
                return;
            }
            if (r.startId == 0 && host.services.get(r.componentName) == r) {
                host.services.remove(r.componentName);
                destroy = true;
            }
        }
        if (r.bound && r.service != null) {
            r.service.onUnbind(r.intent);
        }
        r.bound = false;
        r.binder = null;
        if (destroy) {
            handleServiceDestroyed(host, r);
        }
    }

    /**
     * Delivers the plugin service's binder to the client's connection.
     */
    void publishClient(ClientRecord c) {
        ServiceRecord r = c.service;
        if (r.binder == null) {
            return;
        }
        IPluginServiceConnection conn = PluginServiceConnectionStub.asInterface(c.binder);
        try {
            conn.onServiceConnected(r.componentName, r.binder);
        } catch (RemoteException e) {
            PluginLog2.error(TAG, "publish to client failed: " + r.componentName, e);
        }
    }

    /**
     * Binds the client connection to the plugin service the intent names; false when the
     * plugin cannot be loaded.
     */
    boolean bindInternal(Intent intent, IBinder binder, int flags) {
        if (intent == null || binder == null) {
            return false;
        }
        return startServiceInternal(this, intent, binder, flags) != null;
    }

    /**
     * Removes every binding made through the connection binder, unbinding each on the handler.
     */
    void removeBinder(IBinder binder) {
        ArrayList removed = new ArrayList();
        synchronized (services) {
            Iterator it = services.values().iterator();
            while (it.hasNext()) {
                ServiceRecord r = (ServiceRecord) it.next();
                for (int i = r.bindings.size() - 1; i >= 0; i--) {
                    ClientRecord c = (ClientRecord) r.bindings.get(i);
                    if (c.binder == binder) {
                        r.bindings.remove(i);
                        removed.add(c);
                    }
                }
                r.clientCount = r.bindings.size();
            }
        }
        for (int i = 0; i < removed.size(); i++) {
            handler.sendMessage(Message.obtain(handler, 4, removed.get(i)));
        }
    }
}
