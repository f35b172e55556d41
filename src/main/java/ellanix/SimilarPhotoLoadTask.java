/*
 * Starts the similar-photo activity's clean step through startClean; it holds only the activity.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;

public class SimilarPhotoLoadTask implements Runnable {
    final SpaceSimilarPhotoActivity activity;

    public SimilarPhotoLoadTask(SpaceSimilarPhotoActivity a) {
        this.activity = a;
    }

    public void run() {
        SpaceSimilarPhotoActivity.startClean(activity);
    }
}
