package ellanix;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

import java.util.List;

/**
 * checkState starts at 2, which toggleGroupSelection treats as not fully selected, so the first
 * click selects all.
 */
public class PhotoGroup {
    public int checkState;
    public String title;
    public List rows;
    final SpacePhotoCompressActivity activity;

    public PhotoGroup(SpacePhotoCompressActivity a, String t, List l) {
        activity = a;
        checkState = 2;
        title = t;
        rows = l;
    }
}
