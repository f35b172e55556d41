package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

/**
 * A photo of a similar-photo row: the scanned photo and whether the user checked it for deletion.
 * It is a BitmapInfo itself (with the photo's id, path, size and date) so rows hold it like any
 * other photo.
 */
public class PhotoItem extends TrashPhotoScanManager.BitmapInfo {
    public final TrashPhotoScanManager.BitmapInfo photo;
    public boolean checked;

    public PhotoItem(TrashPhotoScanManager.BitmapInfo photo) {
        this.photo = photo;
        id = photo.id;
        path = photo.path;
        size = photo.size;
        lastModify = photo.lastModify;
    }
}
