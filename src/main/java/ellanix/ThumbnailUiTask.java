package ellanix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** Shows a decoded thumbnail, unless the view was rebound to another photo meanwhile. */
public class ThumbnailUiTask implements Runnable {
    final SpacePhotoCompressActivity activity;
    final Bitmap bitmap;
    final ImageView imageView;
    final TrashPhotoScanManager.BitmapInfo info;

    public ThumbnailUiTask(SpacePhotoCompressActivity a, Bitmap bitmap, ImageView imageView, TrashPhotoScanManager.BitmapInfo info) {
        activity = a;
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.info = info;
    }

    public void run() {
        if (bitmap != null && imageView.getTag() == info) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
