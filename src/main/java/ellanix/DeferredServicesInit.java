/*
 * Brings up deferred services: the confirm dialog helper, the backend config (prepared, then
 * marked active), the antivirus client, call-state monitoring and a scheduled process check.
 */
package ellanix;

import com.daldato.backend.DXBackendConfig;
import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

public class DeferredServicesInit implements Runnable {
    final OptimizerApp app;
    public DeferredServicesInit(OptimizerApp app){
        this.app = app;
    }


    @Override
    public void run() {
        ConfirmDialogHelper.init(app);
        DXBackendConfig.prepare();
        DXBackendConfig.setActive(true);
        // Called only to create the shared client instance; the returned object is discarded.
        AntivirusManagerClient.getInstance(app);
        CallStateService.initMonitoring(app);
        ProcessMonitor.getInstance(app).scheduleCheck();
    }
}
