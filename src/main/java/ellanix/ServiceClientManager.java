package ellanix;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Process-wide record of this process's link to the main service.
 */
class ServiceClientManager {
    private static final ServiceClientManager instance = new ServiceClientManager();

    private RemoteService service;
    private String processTag;
    private int pid;
    private IBinder.DeathRecipient deathRecipient;

    static ServiceClientManager getInstance() {
        return instance;
    }

    /**
     * Keeps the service for this process (tag, pid) and watches it: when its process dies the
     * link is dropped as in onServiceLost. Throws when the service is already dead.
     */
    synchronized void bind(RemoteService remote, String tag, int processId) throws RemoteException {
        onServiceLost();
        IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                onServiceLost();
            }
        };
        remote.asBinder().linkToDeath(recipient, 0);
        service = remote;
        processTag = tag;
        pid = processId;
        deathRecipient = recipient;
    }

    /** Drops the link to the service. */
    synchronized void onServiceLost() {
        if (service != null) {
            service.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        service = null;
        processTag = null;
        pid = 0;
        deathRecipient = null;
    }
}
