/*
 * Holds the photos of one list row; PhotoGroupAdapter binds the first three into the left, center
 * and right slots.
 */
package ellanix;

import android.app.Activity;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;
import com.daldato.optimizer.module.space.adapter.TrashPhotoScanManager.BitmapInfo;

public class PhotoRow {
     public BitmapInfo photos[];
     final Activity activity;

     public PhotoRow(Activity a, BitmapInfo p[]) {
        activity = a;
        photos = p;
     }
}
