package ellanix;

import android.graphics.drawable.Drawable;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** Shows the photo being compressed against the one before it, with the compare animation. */
public class CompressProgressTask implements Runnable {
    final SpacePhotoCompressActivity activity;
    final int progressMax;
    final int progress;
    final Drawable current;
    final Drawable previous;

    public CompressProgressTask(SpacePhotoCompressActivity a, int progressMax, int progress, Drawable current, Drawable previous) {
        activity = a;
        this.progressMax = progressMax;
        this.progress = progress;
        this.current = current;
        this.previous = previous;
    }

    public void run() {
        SpacePhotoCompressActivity.showComparePhoto(activity, progressMax, progress, current, previous);
    }
}
