package ellanix;

import com.daldato.optimizer.processeshost.MainProcessService;

/**
 * MainProcessService's binder; clients in this process reach the service through it.
 */
public class MainProcessServiceBinderImpl extends MainProcessServiceBinder {
    final MainProcessService service;

    public MainProcessServiceBinderImpl(MainProcessService service) {
        this.service = service;
    }
}
