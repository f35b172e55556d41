/*
 * Sets a decoded thumbnail on an ImageView, but only when a bitmap exists and the view still
 * belongs to the same photo.
 */
package ellanix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.daldato.optimizer.module.space.SpaceSimilarPhotoActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

public class ThumbnailSetTask implements Runnable {
    final SpaceSimilarPhotoActivity activity;
    final Bitmap bitmap;
    final ImageView imageView;
    final BitmapInfo photo;

    public ThumbnailSetTask(SpaceSimilarPhotoActivity a, Bitmap b, ImageView iv, BitmapInfo p) {
        super();
        activity = a;
        bitmap = b;
        imageView = iv;
        photo = p;
    }

    public void run() {
        // The tag is compared by reference, so a recycled view that was retagged with another
        // photo keeps its newer image instead of this late result.
        if (bitmap != null && imageView.getTag() == photo) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
