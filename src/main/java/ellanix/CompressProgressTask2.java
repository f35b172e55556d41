/*
 * Pushes compression progress into the compress activity as a stored count, a progress bar and a
 * "done of total" text. The count and bar share one capped percentage.
 */
package ellanix;

import com.daldato.optimizer.R;
import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

public class CompressProgressTask2 implements Runnable{
    final SpacePhotoCompressActivity activity;
    final int done;
    final int total;

    public CompressProgressTask2(SpacePhotoCompressActivity a, int d, int t) {
        this.activity = a;
        this.done = d;
        this.total = t;
    }

    public void run() {
        int v = Math.round((float) done / total * 100);
        // Capped at 99 so the bar never shows full here: 3 of 4 gives 75, and 4 of 4 gives 100,
        // which becomes 99.
        v = v > 99 ? 99 : v;
        SpacePhotoCompressActivity.setProgressCount(activity, v);
        SpacePhotoCompressActivity.getProgressBar(activity).setProgress(v);
        SpacePhotoCompressActivity.getProgressText(activity).setText(activity.getString(R.string.photo_progress, done, total));
    }
}
