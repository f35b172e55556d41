/*
 * Finishes a single-photo delete by dismissing the parent task's loading dialog, then reloading
 * the preview activity's photos with flags false and true.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpacePhotoPreviewActivity;

class DeletePhotoFinishedTask implements Runnable {
    final DeletePhotoTask parent;

    DeletePhotoFinishedTask(DeletePhotoTask t) {
        parent = t;
    }

    public void run() {
        parent.dialog.dismiss();
        SpacePhotoPreviewActivity.reloadPhotos(parent.activity, false, true);
    }
}
