package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import java.util.Comparator;

/**
 * Orders the photos of a group newest first.
 */
public class BitmapInfoComparator implements Comparator {
    final TrashPhotoScanManager manager;

    public BitmapInfoComparator(TrashPhotoScanManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        long a = ((TrashPhotoScanManager.BitmapInfo) o1).lastModify;
        long b = ((TrashPhotoScanManager.BitmapInfo) o2).lastModify;
        return a < b ? 1 : (a == b ? 0 : -1);
    }
}
