/*
 * On each frame of a ValueAnimator whose values are kilobytes, updates the activity's size number
 * and unit labels.
 */
package ellanix;

import android.animation.ValueAnimator;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class MemorySizeListener implements ValueAnimator.AnimatorUpdateListener {
    final SuperAccMainActivity activity;

    public MemorySizeListener(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator update) {
        // The animator must produce Integer values, or this cast throws.
        int memorySize = (Integer)update.getAnimatedValue();
        String[] parts =
            FileSizeFormatter.formatSizeParts(memorySize * 1024, true);
        SuperAccMainActivity.getSizeText(activity).setText(parts[0]);
        SuperAccMainActivity.getSizeUnitText(activity).setText(parts[1]);
    }
}
