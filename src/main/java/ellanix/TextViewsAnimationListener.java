/*
 * When an animation ends, fills two status TextViews, similar_cleaned_text and trash_cleaned_text,
 * with fixed string resources and makes them visible.
 */
package ellanix;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class TextViewsAnimationListener extends AnimatorListenerAdapter {
    final StorageCleanActivity activity;
    public TextViewsAnimationListener(StorageCleanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        TextView similar_cleaned_view = (TextView) activity.findViewById(R.id.similar_cleaned_text);
        // The text is set before each view is made visible, so the view does not appear showing
        // earlier text.
        similar_cleaned_view.setText(R.string.scan_scan_pointer);
        similar_cleaned_view.setVisibility(View.VISIBLE);

        TextView trash_cleaned_view = (TextView) activity.findViewById(R.id.trash_cleaned_text);
        trash_cleaned_view.setText(R.string.scan_clean_trash);
        trash_cleaned_view.setVisibility(View.VISIBLE);
    }
}
