/*
 * Runnable posted by ConnectionDispatcher to its handler. Action 0 runs handleConnected, action 1
 * runs handleDisconnected, and any other value does nothing.
 */
package ellanix;

import android.content.ComponentName;
import android.os.IBinder;

final class ConnectionTask implements Runnable {
    final ConnectionDispatcher owner;
    final ComponentName name;
    final IBinder binder;
    /**
     * 0 is posted by onConnected and 1 by onBinderDied.
     */
    final int action;

    ConnectionTask(ConnectionDispatcher owner, ComponentName name, IBinder binder, int action) {
        this.owner = owner;
        this.name = name;
        this.binder = binder;
        this.action = action;
    }

    public void run() {
        if (this.action == 0) {
            this.owner.handleConnected(this.name, this.binder);
        } else if (this.action == 1) {
            this.owner.handleDisconnected(this.name, this.binder);
        }
    }
}
