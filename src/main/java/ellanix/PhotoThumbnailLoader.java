/*
 * Loads thumbnails for a list of photos through the activity's photo scan manager. Each bitmap
 * that decodes is handed to the activity to fill the next of the given view ids, in order.
 */
package ellanix;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daldato.optimizer.module.space.StorageCleanActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import java.util.List;

public class PhotoThumbnailLoader implements Runnable
{
    final StorageCleanActivity activity;
    final List photos;
    final int[] viewIds;

    public PhotoThumbnailLoader(StorageCleanActivity activity, List photos, int[] viewIds)
    {
        this.activity = activity;
        this.photos = photos;
        this.viewIds = viewIds;
    }

    @Override
    public void run()
    {
        // viewIndex advances only when a thumbnail loads, so a null bitmap leaves no gap. For
        // example, with three ids and a failing second photo, photos 1, 3 and 4 fill ids 0, 1 and
        // 2.
        int viewIndex = 0;
        int total = photos.size();
        // The loop stops when either the photos or the view slots run out, so photos beyond the
        // last free slot are not loaded.
        for (int imgIndex = 0; (imgIndex < total) && (viewIndex < viewIds.length); imgIndex++) {
            // The list is raw, so each element is cast; an element that is not a BitmapInfo throws
            // ClassCastException.
            TrashPhotoScanManager.BitmapInfo info = (TrashPhotoScanManager.BitmapInfo) photos.get(imgIndex);
            Bitmap bitmap = StorageCleanActivity.getPhotoScanManager(activity).loadThumbnail(info, 1, new BitmapFactory.Options());
            if (bitmap != null) {
                StorageCleanActivity.invokeSetThumbnail(activity, viewIds[viewIndex], bitmap);
                viewIndex++;
            }
        }
    }
}
