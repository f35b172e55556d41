/*
 * Shows a row's progress bar when its animation starts, but only for the row flagged isFirst.
 * Nothing here hides the bar again.
 */
package ellanix;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.view.View;

final class CardAnimListener extends AnimatorListenerAdapter {
    final boolean isFirst;
    final ItemViewHolder4 holder;

    CardAnimListener(boolean isFirst, ItemViewHolder4 holder) {
        this.isFirst = isFirst;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (isFirst) {
            holder.progress.setVisibility(View.VISIBLE);
        }
    }
}
