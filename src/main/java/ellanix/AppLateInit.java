/*
 * Runs the late start-up steps in a fixed order. It prepares start state, launches the call-state
 * service and sets the start flag. It then flushes pending log and stats data, sets up the
 * application and starts background tasks.
 */
package ellanix;

import com.daldato.backend.DXBackendConfig;
import com.daldato.optimizer.OptimizerApp;
import com.daldato.optimizer.module.antispam.spamcall.CallStateService;

public class AppLateInit implements Runnable {
    final OptimizerApp app;
    public AppLateInit(OptimizerApp app){
        this.app = app;
    }


    @Override
    public void run() {
        AppStartHelper.prepare(app);
        CallStateService.launch(app);
        AppStartHelper.setStartFlag(app, true);
        LogJsonBuilder.getInstance(app).flush();
        StatsReporter.getInstance(app).flush();
        OptimizerApp.setupApplication(app, app);
        // The backend config is marked inactive before background tasks start;
        // DeferredServicesInit is the task that sets it active again.
        DXBackendConfig.setActive(false);
        OptimizerApp.startBackgroundTasks(app, true, null);
        LaunchState.getInstance().scheduleReady();
        CardPrefs.markFirstEnterYhdsTime();
    }
}
