package ellanix;

import android.util.SparseArray;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

/**
 * Listener of TrashPhotoScanManager.scanTypes: one call per group found, then one when the scan ends.
 */
public interface GroupListener {
    void onGroupScanned(TrashPhotoScanManager.BitmapInfoGroup group, short type);
    default void onGroupFound(TrashPhotoScanManager.BitmapInfoGroup group, short type) { onGroupScanned(group, type); }

    /**
     * @param result the groups of each scanned type, keyed by type
     * @param canceled true when the scan was stopped before its end
     */
    void onScanFinished(SparseArray result, boolean canceled);
}
