/*
 * Forwards a dead remote binder's notice to its ConnectionDispatcher, with the component name and
 * binder, so the dispatcher can match it against the link it recorded.
 */
package ellanix;

import android.content.ComponentName;
import android.os.IBinder;

final class BinderDeathRecipient2 implements IBinder.DeathRecipient {
    final ConnectionDispatcher owner;
    final ComponentName name;
    final IBinder binder;

    BinderDeathRecipient2(ConnectionDispatcher owner, ComponentName name, IBinder binder) {
        this.owner = owner;
        this.name = name;
        this.binder = binder;
    }

    public void binderDied() {
        this.owner.onBinderDied(this.name, this.binder);
    }
}
