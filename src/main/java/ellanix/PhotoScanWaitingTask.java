package ellanix;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.space.StorageCleanActivity;

/**
 * Shown when only the photo scan is left to finish.
 */
public class PhotoScanWaitingTask implements Runnable {
    final StorageCleanActivity activity;

    public PhotoScanWaitingTask(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StorageCleanActivity.getScanPathText(activity).setText(R.string.similar_photo_scanning);
    }
}
