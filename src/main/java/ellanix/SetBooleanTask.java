/*
 * Runnable that, when run, asks the activity to load photo thumbnails and passes along the boolean
 * fixed at construction.
 */
package ellanix;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class SetBooleanTask implements Runnable {
    final StorageCleanActivity activity;
    final boolean enabled;

    public SetBooleanTask(StorageCleanActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        StorageCleanActivity.invokeLoadPhotoThumbnails(activity, enabled);
    }
}
