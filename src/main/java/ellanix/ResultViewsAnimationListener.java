/*
 * When an animation ends, makes the similar image, audio and video layouts visible and starts a
 * sequence animation over them. The animator is stored on the activity, so it is built only once
 * and reused on later ends.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Pair;
import android.view.View;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class ResultViewsAnimationListener extends AnimatorListenerAdapter {
    final StorageCleanActivity activity;
    public ResultViewsAnimationListener(StorageCleanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        View similarImageView = activity.findViewById(R.id.similar_image_layout);
        View similarAudioView = activity.findViewById(R.id.similar_audio_layout);
        View similarVideoView = activity.findViewById(R.id.similar_video_layout);

        similarImageView.setVisibility(View.VISIBLE);
        similarAudioView.setVisibility(View.VISIBLE);
        similarVideoView.setVisibility(View.VISIBLE);

        // The sequence animator is created only when the activity holds none. Later ends restart
        // the same stored animator instead of building a new one.
        if (StorageCleanActivity.getExitAnimator(activity) == null) {
            // Each pair couples a view with a long value (0, 600, 250) that animateViewsInSequence
            // receives. The pairs are listed in image, audio, video order.
            StorageCleanActivity.setExitAnimator(activity, ConfirmDialogHelper.animateViewsInSequence(new Pair[] { new Pair(similarImageView, 0L), new Pair(similarAudioView, 600L), new Pair(similarVideoView, 250L) }));
        }

        StorageCleanActivity.getExitAnimator(activity).start();
    }
}
