/*
 * Death recipient for a ServiceBinderRecord's binder. On remote death it unlinks itself and clears
 * the record's binder under the record's monitor, so later binds through that record fail.
 */
package ellanix;

import android.os.IBinder;

class ServiceBinderDeath implements IBinder.DeathRecipient {
    final ServiceBinderRecord owner;

    /** the service binder record */
    private final ServiceBinderRecord record;

    ServiceBinderDeath(ServiceBinderRecord owner, ServiceBinderRecord iBinder) {
        this.owner = owner;
        if (iBinder == null) {
            throw new NullPointerException("ServiceBinderDeath ServiceBinderRecord == null");
        }

        record = iBinder;
    }

    @Override
    public void binderDied() {
        synchronized (record) {
            // The null check makes this do nothing once unlinkDeath has already cleared the
            // binder.
            if (record.binder != null) {
                PluginLog2.debug("PluginManager", "ServiceBinderDeath binderDied name=" + record.className);
                record.binder.unlinkToDeath(this, 0);
                record.binder = null;
            }
        }
    }
}
