/*
 * Declares lookups of a MotionEvent's pointer ids, indices and coordinates for pointer-aware
 * implementations.
 */
package ellanix;

import android.view.MotionEvent;

interface PointerHelper {
    int getPointerId(MotionEvent event, int pointerIndex);
    int findPointerIndex(MotionEvent event, int id);
    float getX(MotionEvent event, int pointerIndex);
    float getY(MotionEvent event, int pointerIndex);
}
