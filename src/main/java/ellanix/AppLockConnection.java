/*
 * Connection callback for AppLockClient's bind; it publishes the remote interface into the client
 * and tears the binding down on disconnect.
 */
package ellanix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AppLockConnection implements ServiceConnection {
    final AppLockClient client;

    private boolean unbound;

    AppLockConnection(AppLockClient client) {
        this.client = client;
        this.unbound = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The unbound flag makes teardown run once; after it, a late connect callback is ignored
        // rather than republishing a dead service.
        if (!unbound) {
            unbound = true;
            client.service = null;
            client.context.unbindService(this);
            client.binding.set(false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        if (!unbound) {
            client.service = AppLockStub.asInterface(service);
        }
    }
}
