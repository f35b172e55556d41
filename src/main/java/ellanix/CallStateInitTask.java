package ellanix;

import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

/**
 * Joins the call service to the engine in the background: it hears the calls and blocked SMS the engine sees and
 * the label changes.
 */
public class CallStateInitTask implements Runnable {
    final CallStateService service;

    public CallStateInitTask(CallStateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        LabelManager.getInstance().getLabelStore(service).register(service);
    }
}
