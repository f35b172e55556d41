/*
 * Initialises the backend configuration with the app and the process name that OptimizerApp
 * reports for it.
 */
package ellanix;

import com.daldato.backend.DXBackendConfig;
import com.daldato.optimizer.OptimizerApp;

public class BackendConfigInitTask implements Runnable {
    final OptimizerApp app;
    public BackendConfigInitTask(OptimizerApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        DXBackendConfig.init(app, OptimizerApp.getProcessName(app));
    }
}
