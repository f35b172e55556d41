/*
 * Applies each animated value to the row title as a text size in pixels. The cast needs Float
 * values, so this updater works with float animators.
 */
package ellanix;

import android.animation.ValueAnimator;
import android.util.TypedValue;

final class TextSizeUpdater implements ValueAnimator.AnimatorUpdateListener {
    final ItemViewHolder4 holder;

    TextSizeUpdater(ItemViewHolder4 holder) {
        this.holder = holder;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) (animation.getAnimatedValue()));
    }
}
