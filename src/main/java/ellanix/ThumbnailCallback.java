/*
 * Applies an asynchronously loaded thumbnail only if the ImageView's tag is still the exact array
 * this callback was created with; bindChildItem assigns a fresh array on each bind, so a recycled
 * view ignores stale loads.
 */
package ellanix;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailCallback implements ImageLoadCallback {

    final TrashFolderAdapter adapter;

    final Object[] tagInfo;

    ThumbnailCallback(TrashFolderAdapter adapter, Object[] tagInfo) {
        this.adapter = adapter;
        this.tagInfo = tagInfo;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView imageView) {
        Object tag = imageView.getTag();
        if (tagInfo == tag) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
