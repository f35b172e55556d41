/*
 * Keeps the app reference as an init listener whose onAppInit callback does nothing.
 */
package ellanix;

import com.daldato.optimizer.OptimizerApp;

public class ApplicationHolder implements AppInitListener {
    final OptimizerApp app;
    public ApplicationHolder(OptimizerApp app){
        this.app = app;
    }


    @Override
    public void onAppInit() {
    }

}
