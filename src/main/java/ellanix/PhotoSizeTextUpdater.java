/*
 * Runnable that writes the similar-photo count into the photo_summary TextView using
 * space_photo_summary. It reads the count from the activity at run time, not when the task is
 * built.
 */
package ellanix;

import android.widget.TextView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class PhotoSizeTextUpdater implements Runnable{
    final StorageCleanActivity activity;
    public PhotoSizeTextUpdater(StorageCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ((TextView) activity.findViewById(R.id.photo_summary)).setText(activity.getString(R.string.space_photo_summary,
                StorageCleanActivity.getSimilarPhotoCount(activity)));
    }
}
