/*
 * Finishes SimilarDeleteTask by refreshing the similar-photo activity's data, then dismissing the
 * parent task's loading dialog.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;

class SimilarDeleteFinishedTask implements Runnable {
    final SimilarDeleteTask parent;

    SimilarDeleteFinishedTask(SimilarDeleteTask t) {
        parent = t;
    }

    public void run() {
        SpaceSimilarPhotoActivity.refreshData(parent.activity);
        parent.dialog.dismiss();
    }
}
