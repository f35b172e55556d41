/*
 * Holds a stub service's class name and binder for PluginManager's serviceRecords cache, and
 * attaches or detaches a ServiceBinderDeath on that binder. Both operations lock the record, the
 * same monitor that binderDied uses.
 */
package ellanix;

import android.os.IBinder;
import android.os.RemoteException;

class ServiceBinderRecord {
    final PluginManager manager;

    public String className;

    public IBinder binder;

    private ServiceBinderDeath deathRecipient;

    public ServiceBinderRecord(PluginManager manager, String className, IBinder binder) {
        this.manager = manager;
        this.className = className;
        this.binder = binder;
    }

    public void linkDeath() throws RemoteException {
        synchronized (this) {
            // Links at most once; a record whose binder is already null gets no recipient.
            if (binder != null && deathRecipient == null) {
                deathRecipient = new ServiceBinderDeath(this, this);
                binder.linkToDeath(deathRecipient, 0);
            }
        }
    }

    public void unlinkDeath() {
        synchronized (this) {
            if (binder != null && deathRecipient != null) {
                binder.unlinkToDeath(deathRecipient, 0);
                // A null binder makes bindRemoteService return false for this record.
                binder = null;
                deathRecipient = null;
            }
        }
    }
}
