/*
 * Plugin connection stub that holds its ConnectionDispatcher only weakly. onServiceConnected
 * reaches the dispatcher while it is alive, and is dropped silently once it has been collected.
 */
package ellanix;

import android.content.ComponentName;
import android.os.IBinder;

import java.lang.ref.WeakReference;

class WeakConnection extends PluginServiceConnectionStub {

    final WeakReference ownerRef;

    WeakConnection(ConnectionDispatcher owner) {
        this.ownerRef = new WeakReference(owner);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ConnectionDispatcher owner = (ConnectionDispatcher) this.ownerRef.get();
        if (owner != null) {
            owner.onConnected(name, binder);
        }
    }
}
