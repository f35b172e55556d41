/*
 * Receives bind callbacks for SuperModeClient. It stores the service interface on connect and, on
 * the first disconnect, clears it and unbinds. The unbound flag makes each instance one-shot:
 * after a disconnect it ignores later connects.
 */
package ellanix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SuperServiceConnection implements ServiceConnection {
    final SuperModeClient owner;
    private boolean unbound;

    SuperServiceConnection(SuperModeClient superModeClient) {
        this.owner = superModeClient;
        this.unbound = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (!this.unbound) {
            this.unbound = true;
            this.owner.service = null;
            this.owner.context.unbindService(this);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (!this.unbound) {
            this.owner.service = SuperServiceStub.asInterface(iBinder);
        }
    }
}
