/*
 * Tells the touch-handling parent whether to give up a touch event. It gives the event up when the
 * card container has no first child or when that child is scrolled to its top.
 */
package ellanix;

import android.view.MotionEvent;

import com.daldato.optimizer.module.accelerate.SuperAccMainActivity;

public class ScrollTopTouchFilter implements OnGiveUpTouchEventListener {
    final SuperAccMainActivity activity;

    public ScrollTopTouchFilter(SuperAccMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // A null first child counts as being at the top, so an empty container always gives up the
        // event.
        if ((SuperAccMainActivity.getCardContainer(activity).getChildAt(0) == null)
                || (SuperAccMainActivity.getCardContainer(activity).getChildAt(0).getScrollY() == 0)) {
            return true;
        } else {
            return false;
        }
    }
}
