/*
 * Background task, queued by loadCompFileAsync, that loads PreventWakeManager's component rules
 * from prevent_wake_comp.txt in the app's files directory.
 */
package ellanix;

import java.io.File;

class LoadCompFileRunnable implements Runnable {
    final PreventWakeManager manager;

    LoadCompFileRunnable(PreventWakeManager preventWakeManager) {
        this.manager = preventWakeManager;
    }

    @Override
    public void run() {
        this.manager.loadCompFile(new File(this.manager.context.getFilesDir(), "prevent_wake_comp.txt").getAbsolutePath());
    }
}
