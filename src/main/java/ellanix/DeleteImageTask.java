package ellanix;

import com.daldato.optimizer.module.space.SpaceImageActivity;
import com.daldato.optimizer.module.space.model.MediaFolderItem;
import com.daldato.optimizer.module.space.model.MediaTrashItem;

/**
 * Deletes one image of a folder (file and folder entry) off the UI thread, then on the UI thread
 * closes the dialog and shows the folder's remaining images.
 */
public class DeleteImageTask implements Runnable {
    final SpaceImageActivity activity;
    final MediaFolderItem folder;
    final MediaTrashItem item;

    public DeleteImageTask(SpaceImageActivity a, MediaFolderItem folder, MediaTrashItem item) {
        activity = a;
        this.folder = folder;
        this.item = item;
    }

    public void run() {
        folder.clean(activity, item);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                SpaceImageActivity.onImageDeleted(activity);
            }
        });
    }
}
