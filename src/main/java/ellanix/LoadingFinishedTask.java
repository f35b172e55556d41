package ellanix;

import com.daldato.optimizer.module.space.StorageCleanActivity;

/**
 * Runs on the UI thread when every load step is done: shows the result sections, animated.
 */
public class LoadingFinishedTask implements Runnable {
    final StorageCleanActivity activity;

    public LoadingFinishedTask(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StorageCleanActivity.invokeUpdateSections(activity, true, true);
    }
}
