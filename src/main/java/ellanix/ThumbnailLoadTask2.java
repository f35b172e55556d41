/*
 * Decodes a thumbnail for one photo into the given ImageView through the similar-photo activity's
 * decodeThumbnailFor. The activity, photo and view are fixed when the task is built.
 */
package ellanix;

import android.widget.ImageView;

import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

public class ThumbnailLoadTask2 implements Runnable {
    final SpaceSimilarPhotoActivity activity;
    final BitmapInfo photo;
    final ImageView imageView;

    public ThumbnailLoadTask2(SpaceSimilarPhotoActivity a, BitmapInfo b, ImageView iv) {
        imageView = iv;
        activity = a;
        photo = b;
    }

    public void run() {
        SpaceSimilarPhotoActivity.decodeThumbnailFor(activity, photo, imageView);
    }
}
