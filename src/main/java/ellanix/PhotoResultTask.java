/*
 * Delivers a compress-preview outcome. On success the preview activity shows the result for the
 * photo, bitmap and id; on failure a short toast appears.
 */
package ellanix;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.daldato.optimizer.module.space.SpacePhotoPreviewActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

public class PhotoResultTask implements Runnable {
    final SpacePhotoPreviewActivity activity;
    final boolean success;
    final BitmapInfo photo;
    final Bitmap bitmap;
    final long photoId;

    public PhotoResultTask(SpacePhotoPreviewActivity a, boolean s, BitmapInfo p, Bitmap b, long pid) {
        this.activity = a;
        this.success = s;
        this.photo = p;
        this.bitmap = b;
        this.photoId = pid;
    }

    public void run() {
        if (success) {
            SpacePhotoPreviewActivity.showCompressResult(activity, photo, bitmap, photoId);
        } else {
            ToastUtil.show(activity, R.string.compress_preview_failed, Toast.LENGTH_SHORT);
        }
        // The loading dialog is dismissed after both branches, so it never outlives a failed
        // compression.
        SpacePhotoPreviewActivity.getLoadingDialog(activity).dismiss();
    }
}
