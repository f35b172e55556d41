package ellanix;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Told, on the UI thread, how ImageLoaderHelper.loadImage is getting on: the download progress in
 * percent, then the loaded picture or the failure.
 */
public interface IconLoadListener {
    void onProgress(int progress);

    void onLoaded(ImageView imageView, BitmapDrawable drawable);

    void onFailed();
}
