/*
 * Runnable that writes a count into photo_scan_count via photo_scan_clear_count. The count is
 * fixed when the task is built, while TrashSizeTextUpdater reads its count at run time.
 */
package ellanix;

import android.widget.TextView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class SizeTextUpdater implements Runnable {
    final StorageCleanActivity activity;
    final int count;

    public SizeTextUpdater(StorageCleanActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.photo_scan_count)).setText(activity.getString(R.string.photo_scan_clear_count, this.count));
    }
}
