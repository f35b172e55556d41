package ellanix;

import com.daldato.optimizer.module.space.StorageCleanActivity;

/**
 * Background load steps of the storage clean screen: counts the apps that can move to the SD card
 * and the redundant similar apps, each a step of its own, then refreshes the counts shown.
 */
public class AppCountTask implements Runnable {
    final StorageCleanActivity activity;

    public AppCountTask(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StorageCleanActivity.invokeCountMovableApps(activity);
        StorageCleanActivity.invokeOnLoadStepDone(activity, null);
        StorageCleanActivity.invokeCountSimilarApps(activity);
        StorageCleanActivity.invokeScheduleRefresh(activity);
        StorageCleanActivity.invokeOnLoadStepDone(activity, null);
    }
}
