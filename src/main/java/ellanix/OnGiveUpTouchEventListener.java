package ellanix;

import android.view.MotionEvent;

/**
 * Asked by StickyLayout whether its content gives a vertical drag up to the header, which is the
 * case when the content is scrolled to its top.
 */
public interface OnGiveUpTouchEventListener {
    boolean giveUpTouchEvent(MotionEvent event);
}
