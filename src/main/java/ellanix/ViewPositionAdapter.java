/*
 * ViewPositionBase whose getPosition delegates to the static ViewPositionReader.getPosition for
 * the given view.
 */
package ellanix;

import android.view.View;

class ViewPositionAdapter extends ViewPositionBase {
    ViewPositionAdapter() {}

    @Override
    public int getPosition(View view) {
        return ViewPositionReader.getPosition(view);
    }
}
