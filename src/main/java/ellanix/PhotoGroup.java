/*
 * Holds one titled section of the compress list: its PhotoRow list and a check state that starts
 * at 2 and that PhotoGroupAdapter draws and toggles.
 */
package ellanix;

import android.app.Activity;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

import java.util.List;

public class PhotoGroup {
    public int checkState;
    public String title;
    public List rows;
    final Activity activity;

    public PhotoGroup(Activity a, String t, List l) {
        activity = a;
        checkState = 2;
        title = t;
        rows = l;
    }
}
