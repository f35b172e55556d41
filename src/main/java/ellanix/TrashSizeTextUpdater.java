/*
 * Runnable that writes the activity's photo scan count, read at run time, into photo_scan_count
 * using photo_scan_clear_count.
 */
package ellanix;

import android.widget.TextView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class TrashSizeTextUpdater implements Runnable {
    final StorageCleanActivity activity;
    public TrashSizeTextUpdater(StorageCleanActivity activity){
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ((TextView) activity.findViewById(R.id.photo_scan_count)).setText(activity.getString(R.string.photo_scan_clear_count,
                StorageCleanActivity.getPhotoScanCount(activity)));
    }
}
