package ellanix;

import android.view.View;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** Closes the compress guide panel. */
public class PreviewClickListener implements View.OnClickListener {
    final SpacePhotoCompressActivity activity;

    public PreviewClickListener(SpacePhotoCompressActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        SpacePhotoCompressActivity.hidePreview(activity);
    }
}
