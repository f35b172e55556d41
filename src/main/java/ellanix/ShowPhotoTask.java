/*
 * Asks the preview activity to load the compressed preview for the given photo through
 * loadCompressedPreview. The activity and photo are fixed when the task is built.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpacePhotoPreviewActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

public class ShowPhotoTask implements Runnable {
    final SpacePhotoPreviewActivity activity;
    final BitmapInfo photo;

    public ShowPhotoTask(SpacePhotoPreviewActivity a, BitmapInfo p) {
        this.activity = a;
        this.photo = p;
    }

    public void run() {
        SpacePhotoPreviewActivity.loadCompressedPreview(activity, photo);
    }
}
