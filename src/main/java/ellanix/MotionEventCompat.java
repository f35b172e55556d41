/*
 * Static pass-throughs to MotionEvent's per-pointer calls. pointerIndexOf maps a stable pointer id
 * to its index in one event, and the X, Y and id getters take that index.
 */
package ellanix;

import android.view.MotionEvent;

class MotionEventCompat {

    public static int pointerIndexOf(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int pointerIdAt(MotionEvent event, int index) {
        return event.getPointerId(index);
    }

    public static float pointerXAt(MotionEvent event, int index) {
        return event.getX(index);
    }

    public static float pointerYAt(MotionEvent event, int index) {
        return event.getY(index);
    }
}
