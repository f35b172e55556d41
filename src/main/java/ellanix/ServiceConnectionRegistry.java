/*
 * Keeps one ConnectionDispatcher per Context and ServiceConnection pair, so repeated binds of one
 * connection share one stub. bind creates or reuses the dispatcher and returns its binder stub.
 * unbind removes the dispatcher, unlinks its death links and returns that same stub, so the caller
 * can release the matching binding.
 */
package ellanix;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;

import java.util.HashMap;

/**
 * ServiceConnectionRegistry maps {ServiceConnection --> ConnectionDispatcher}
 *
 */
public class ServiceConnectionRegistry {
    /**
     * Maps each Context to an inner map of ServiceConnection to dispatcher. All access
     * synchronizes on this outer map.
     */
    private final HashMap connectionMap;
    private Context appContext;

    public ServiceConnectionRegistry(Context context) {
        this.connectionMap = new HashMap();
        if (context instanceof Application) {
            this.appContext = context;
        } else {
            this.appContext = context.getApplicationContext();
        }
    }

    public final IPluginServiceConnection bind(ServiceConnection conn, Context ctx, Handler handler, int flags) {
        ConnectionDispatcher dispatcher = null;
        synchronized (connectionMap) {
            HashMap map = (HashMap) connectionMap.get(ctx);
            if (map != null) {
                dispatcher = (ConnectionDispatcher) map.get(conn);
            }

            if (dispatcher == null) {
                dispatcher = new ConnectionDispatcher(conn, ctx, handler, flags);
                if (map == null) {
                    map = new HashMap();
                    connectionMap.put(ctx, map);
                }
                map.put(conn, dispatcher);
            } else {
                // A reused dispatcher must have the same Handler, or RuntimeException is thrown.
                // The flags of later binds are ignored.
                dispatcher.checkRegistration(ctx, handler);
            }

            return dispatcher.getBinderStub();
        }
    }

    public final IPluginServiceConnection unbind(Context ctx, ServiceConnection conn) {
        synchronized (connectionMap) {
            HashMap map = (HashMap) connectionMap.get(ctx);
            if (map != null) {
                ConnectionDispatcher dispatcher = (ConnectionDispatcher) map.get(conn);
                if (dispatcher != null) {
                    map.remove(conn);
                    dispatcher.unlinkAll();
                    if (map.size() == 0) {
                        // The Context's inner map is dropped once empty, so the Context is no
                        // longer held.
                        connectionMap.remove(ctx);
                    }
                    return dispatcher.getBinderStub();
                }
            }
            // Unbinding a connection that was never bound returns null.
            return null;
        }
    }
}
