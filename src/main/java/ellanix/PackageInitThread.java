package ellanix;

import java.util.Iterator;
import java.util.List;

/**
 * Replays the receivers that were queued under one package name, after they are removed from the
 * registry.
 */
class PackageInitThread extends Thread {
    private final String packageName;

    final WidgetServerManager manager;

    PackageInitThread(WidgetServerManager manager, String packageName) {
        super();
        this.manager = manager;
        this.packageName = packageName;
    }

    public void run() {
        Thread.currentThread().setPriority(6);

        List pendings = ComponentRegistry.getInstance().getNamedReceivers(
                packageName);

        // Removes the entries before dispatching them. A null or empty list does nothing.
        ComponentRegistry.getInstance().removeNamedReceivers(packageName);

        if (pendings != null && !pendings.isEmpty()) {
            for (Iterator iter = pendings.iterator(); iter.hasNext();) {
                ComponentIntent reqind = (ComponentIntent) iter.next();
                LocalDispatcher.dispatchLocally(reqind.getComponentName(),
                        reqind.getIntent());
            }
        }
    }
}
