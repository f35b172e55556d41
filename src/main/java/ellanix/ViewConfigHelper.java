/*
 * Returns the scaled paging touch slop, in pixels, from the given configuration.
 */
package ellanix;

import android.view.ViewConfiguration;

class ViewConfigHelper {
    public static int getPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
