package ellanix;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** The compress confirm dialog's OK: starts compressing when there is room for it. */
public class CompressConfirmListener implements Runnable {
    final SpacePhotoCompressActivity activity;

    public CompressConfirmListener(SpacePhotoCompressActivity a) {
        activity = a;
    }

    public void run() {
        SpacePhotoCompressActivity.startCompress(activity);
    }
}
