/*
 * Runnable that, when run, finds the view with the stored id in the activity, casts it to
 * ImageView and shows the stored bitmap in it.
 */
package ellanix;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class BitmapImageViewSetter implements Runnable {
    final StorageCleanActivity activity;
    final int viewId;
    final Bitmap bitmap;

    public BitmapImageViewSetter(StorageCleanActivity activity, int viewId, Bitmap bitmap) {
        this.activity = activity;
        this.viewId = viewId;
        this.bitmap = bitmap;
    }

    /**
     * The lookup happens at run time, so the view must exist in the activity's layout by then.
     */
    @Override
    public void run() {
        ((ImageView) this.activity.findViewById(this.viewId)).setImageBitmap(this.bitmap);
    }
}
