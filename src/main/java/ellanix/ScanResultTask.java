package ellanix;

import java.util.List;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** Hands the finished compress run (photos compressed, bytes saved) to the screen, on its thread. */
public class ScanResultTask implements Runnable {
    final SpacePhotoCompressActivity activity;
    final List photos;
    final long savedSize;

    public ScanResultTask(SpacePhotoCompressActivity a, List photos, long savedSize) {
        activity = a;
        this.photos = photos;
        this.savedSize = savedSize;
    }

    public void run() {
        SpacePhotoCompressActivity.showCompressResult(activity, photos, savedSize);
    }
}
