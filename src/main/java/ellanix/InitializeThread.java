package ellanix;

import java.util.Iterator;
import java.util.List;

/**
 * Delivers the receivers queued before initialization, through LocalDispatcher.
 */
class InitializeThread extends Thread {
    final WidgetServerManager manager;

    InitializeThread(WidgetServerManager manager) {
        super();
        this.manager = manager;
    }

    public void run() {
        // One step above Thread.NORM_PRIORITY.
        Thread.currentThread().setPriority(6);
        // The list is read before the registry is cleared.
        List list = ComponentRegistry.getInstance().getReceivers();
        if (AppConfig.DEBUG) {
            LogUtil.log("SystemIntentQueue getInitializeList " + list.size());
        }
        ComponentRegistry.getInstance().clearReceivers();

        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ComponentIntent reqind = (ComponentIntent) iter.next();
            LocalDispatcher.dispatchLocally(reqind.getComponentName(),
                    reqind.getIntent());
        }
    }

}
