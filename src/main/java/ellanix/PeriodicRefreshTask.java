/*
 * Asks this app's shared recommend manager to refresh its recommendations.
 */
package ellanix;

import com.daldato.optimizer.OptimizerApp;

public class PeriodicRefreshTask implements Runnable {
    final OptimizerApp app;
    public PeriodicRefreshTask(OptimizerApp app){
        this.app = app;
    }


    @Override
    public void run() {
        RecommendManager2.getInstance(app).refreshRecommends();
    }
}
