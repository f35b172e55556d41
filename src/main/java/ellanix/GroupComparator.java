package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import java.util.Comparator;

/**
 * Orders photo groups by size, largest first.
 */
public class GroupComparator implements Comparator {
    final TrashPhotoScanManager manager;

    public GroupComparator(TrashPhotoScanManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(Object o1, Object o2) {
        long a = ((TrashPhotoScanManager.BitmapInfoGroup) o1).groupSize;
        long b = ((TrashPhotoScanManager.BitmapInfoGroup) o2).groupSize;
        return a < b ? 1 : (a == b ? 0 : -1);
    }
}
