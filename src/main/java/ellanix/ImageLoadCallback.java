package ellanix;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told, on the UI thread, when ImageLoader.loadBitmap has loaded a picture for a view.
 */
public interface ImageLoadCallback {
    void onImageLoaded(Bitmap bitmap, ImageView imageView);
}
