package ellanix;

import android.widget.ImageView;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;
import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** Decodes one thumbnail off the UI thread for the given view. */
public class ThumbnailLoadTask implements Runnable {
    final SpacePhotoCompressActivity activity;
    final TrashPhotoScanManager.BitmapInfo info;
    final ImageView imageView;

    public ThumbnailLoadTask(SpacePhotoCompressActivity a, TrashPhotoScanManager.BitmapInfo info, ImageView imageView) {
        activity = a;
        this.info = info;
        this.imageView = imageView;
    }

    public void run() {
        SpacePhotoCompressActivity.loadThumbnail(activity, info, imageView);
    }
}
