/*
 * Asks the preview activity to compress the given photo through compressPhotoFromOutside. The
 * activity and photo are fixed when the task is built.
 */
package ellanix;

import com.daldato.optimizer.module.space.SpacePhotoPreviewActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

public class PreviewPhotoTask implements Runnable {
    final SpacePhotoPreviewActivity activity;
    final BitmapInfo photo;

    public PreviewPhotoTask(SpacePhotoPreviewActivity a, BitmapInfo p) {
        this.activity = a;
        this.photo = p;
    }

    public void run() {
        SpacePhotoPreviewActivity.compressPhotoFromOutside(activity, photo);
    }
}
