package ellanix;

import com.daldato.optimizer.processeshost.MainProcessService;

/**
 * Sets up MainProcessService's download provider off the main thread.
 */
public class BackgroundTaskThread extends Thread {
    final MainProcessService service;

    public BackgroundTaskThread(MainProcessService service, String name) {
        super(name);
        this.service = service;
    }

    @Override
    public void run() {
        MainProcessService.setAppContext(service, MainProcessService.getAppContext(service));
    }
}
