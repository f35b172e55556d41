/*
 * Resizes the shared task executor's pools, then reports app start using a newly created log JSON
 * builder.
 */
package ellanix;

import com.daldato.optimizer.OptimizerApp;

public class AppInitTask implements Runnable {
    final OptimizerApp app;
    public AppInitTask(OptimizerApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        TaskExecutor.getInstance().updatePoolSizes();
        AppStartHelper.reportStart(app, LogJsonBuilder.create());
    }
}
