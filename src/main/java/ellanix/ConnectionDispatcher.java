/*
 * Connects one ServiceConnection to the plugin host through the stub returned by getBinderStub.
 * Connect callbacks reach onConnected and then handleConnected, either posted to the handler or
 * run directly. handleConnected keeps one death link per component name and replaces any older
 * binder. A binder death goes through onBinderDied, which delivers onServiceDisconnected the same
 * way. unlinkAll clears every link and marks the dispatcher dead.
 */
package ellanix;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Helper class dispatch onServiceConnected and onServiceDisconnected
 * call back to ServiceConnection
 *
 */
final class ConnectionDispatcher {
    /**
     * Maps a ComponentName to the DeathLink of the binder currently connected for it. It is only
     * touched while holding this object's monitor.
     */
    private final HashMap deathLinks;
    /**
     * Built on a WeakConnection, so handing out the stub does not keep this dispatcher reachable.
     */
    private final IPluginServiceConnection binderStub;
    private final ServiceConnection connection;
    private final Context context;
    private final Handler handler;
    private final int flags;

    /**
     * Set only by unlinkAll. Once true, handleConnected returns without recording links or calling
     * back.
     */
    private boolean dead;

    ConnectionDispatcher(ServiceConnection conn, Context ctx, Handler handler, int flags) {
        this.deathLinks = new HashMap();
        this.binderStub = PluginServiceConnectionStub.asInterface(new WeakConnection(this));
        this.connection = conn;
        this.context = ctx;
        this.handler = handler;
        this.flags = flags;
    }

    /**
     * The same ServiceConnection must always come with the same Context and Handler, compared by
     * identity. A mismatch throws RuntimeException.
     */
    void checkRegistration(Context ctx, Handler handler) {
        if (this.context != ctx) {
            throw new RuntimeException("ServiceConnection " + this.connection + " registered with differing Context (was " + this.context
                    + " now " + ctx + ")");
        } else if (this.handler != handler) {
            throw new RuntimeException("ServiceConnection " + this.connection + " registered with differing handler (was " + this.handler
                    + " now " + handler + ")");
        }
    }

    void unlinkAll() {
        synchronized (this) {
            Iterator it = deathLinks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                DeathLink deathLink = (DeathLink) entry.getValue();
                deathLink.binder.unlinkToDeath(deathLink.recipient, 0);
            }
            deathLinks.clear();
            dead = true;
        }
    }

    IPluginServiceConnection getBinderStub() {
        return binderStub;
    }

    /**
     * Posts action 0 so handleConnected runs on the handler's thread. With no handler it runs on
     * the calling thread.
     */
    public void onConnected(ComponentName name, IBinder binder) {
        if (this.handler != null) {
            this.handler.post(new ConnectionTask(this, name, binder, 0));
        } else {
            this.handleConnected(name, binder);
        }
    }

    /**
     * Returns without a callback when no link is recorded for the name, or when the recorded
     * binder is not the one that died. This way a recipient left over from an earlier binder does
     * not disconnect a newer one.
     */
    public void onBinderDied(ComponentName name, IBinder binder) {
        DeathLink deathLink = null;
        synchronized (this) {
            deathLink = (DeathLink) deathLinks.remove(name);
            if (deathLink == null || deathLink.binder != binder) {
                return;
            }
            deathLink.binder.unlinkToDeath(deathLink.recipient, 0);
        }

        if (this.handler != null) {
            this.handler.post(new ConnectionTask(this, name, binder, 1));
        } else {
            this.handleDisconnected(name, binder);
        }
    }

    public void handleConnected(ComponentName name, IBinder binder) {
        DeathLink link = null;
        synchronized (this) {
            // After unlinkAll, later connects are dropped silently.
            if (dead) {
                return;
            }

            link = (DeathLink) deathLinks.get(name);
            if (link != null) {
                // The same binder is already linked for this name, so no duplicate callbacks are
                // made.
                if (link.binder == binder) {
                    return;
                }
            }

            if (binder != null) {
                DeathLink link2 = new DeathLink();
                link2.binder = binder;
                link2.recipient = new BinderDeathRecipient2(this, name, binder);
                try {
                    // If linkToDeath throws, the name's entry is removed and neither callback is
                    // delivered.
                    binder.linkToDeath(link2.recipient, 0);
                    deathLinks.put(name, link2);
                } catch (RemoteException e) {
                    deathLinks.remove(name);
                    return;
                }
            } else {
                // A null binder only clears the link, so just onServiceDisconnected fires, and
                // only if a link existed.
                deathLinks.remove(name);
            }

            if (link != null) {
                // The replaced binder's recipient is unlinked so that binder's later death no
                // longer calls back here.
                link.binder.unlinkToDeath(link.recipient, 0);
            }
        }

        // The callbacks run after the monitor is released, so ServiceConnection code never runs
        // while this dispatcher is locked.
        if (link != null) {
            connection.onServiceDisconnected(name);
        }
        if (binder != null) {
            connection.onServiceConnected(name, binder);
        }
    }

    /**
     * The binder argument is unused; only the name is reported.
     */
    public void handleDisconnected(ComponentName name, IBinder binder) {
        connection.onServiceDisconnected(name);
    }
}
