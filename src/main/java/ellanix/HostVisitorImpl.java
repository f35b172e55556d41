/*
 * Keeps a synchronized name-to-object map that getObject callers use to reach the host's
 * application context and plugin manager. The constructor stores the context itself when it is
 * already an Application, and otherwise its application context.
 */
package ellanix;

import android.app.Application;
import android.content.Context;

import com.daldato.optimizer.pluginv2.api.IHostVisitor;
import com.daldato.optimizer.pluginv2.api.IPluginManager;

import java.util.HashMap;

/**
 * Implementation of the {@link com.daldato.optimizer.pluginv2.api.IHostVisitor} interface.
 */
public class HostVisitorImpl implements IHostVisitor {

    /**
     * Public named obj map.
     */
    private final HashMap objects = new HashMap();

    public HostVisitorImpl(Context context, IPluginManager pmService) {
        if (context instanceof Application)
            putObjectIfAbsent("e3c44902-bf06-4e84-84ca-78ea59302ac2.context", context);
        else
            putObjectIfAbsent("e3c44902-bf06-4e84-84ca-78ea59302ac2.context", context.getApplicationContext());
        putObjectIfAbsent("e3c44902-bf06-4e84-84ca-78ea59302ac2.plugin_manager", pmService);
    }

    /**
     * Returns false and keeps the old value when a non-null entry exists; a stored null counts as
     * absent and can be replaced.
     */
    boolean putObjectIfAbsent(String key, Object obj) {
        synchronized (objects) {
            if (objects.get(key) != null)
                return false;
            objects.put(key, obj);
            return true;
        }
    }

    @Override
    public Object getObject(String key) {
        synchronized (objects) {
            return objects.get(key);
        }
    }
}
