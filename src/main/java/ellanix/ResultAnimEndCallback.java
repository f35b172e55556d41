package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.List;

import com.daldato.optimizer.module.space.SpacePhotoCompressActivity;

/** Once the result view is in place it shows the bytes saved and the photos compressed. */
public class ResultAnimEndCallback extends AnimatorListenerAdapter {
    final SpacePhotoCompressActivity activity;
    final View resultView;
    final long savedSize;
    final List photos;

    public ResultAnimEndCallback(SpacePhotoCompressActivity a, View resultView, long savedSize, List photos) {
        activity = a;
        this.resultView = resultView;
        this.savedSize = savedSize;
        this.photos = photos;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        resultView.setVisibility(View.VISIBLE);
        SpacePhotoCompressActivity.showResultTexts(activity, savedSize, photos.size());
    }
}
