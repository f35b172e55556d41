package ellanix;

import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager;

import java.util.List;

/**
 * Progress of a photo compress run of TrashPhotoScanManager.
 */
public interface ScanCallback3 {
    /** Called before a photo is compressed. */
    void onPhotoCompressed(int progressMax, int progress, TrashPhotoScanManager.BitmapInfo info);

    /** Called after a photo is compressed, with the bytes it freed (0 on failure). */
    void onCompressProgress(int progress, int max, long savedSize);

    void onCompressFinished(List photos, long savedSize, boolean interrupted);
}
