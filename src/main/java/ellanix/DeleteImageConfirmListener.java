package ellanix;

import com.daldato.optimizer.module.space.SpaceImageActivity;

/** The delete dialog's OK: deletes the image on show. */
public class DeleteImageConfirmListener implements Runnable {
    final SpaceImageActivity activity;

    public DeleteImageConfirmListener(SpaceImageActivity a) {
        activity = a;
    }

    public void run() {
        SpaceImageActivity.deleteCurrentImage(activity);
    }
}
