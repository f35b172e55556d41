package ellanix;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

class ViewPositionReader {
    /**
     * The adapter position of a row view in its list, or AdapterView.INVALID_POSITION when the
     * view is not a row of an AdapterView.
     */
    static int getPosition(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof AdapterView) {
            return ((AdapterView) parent).getPositionForView(view);
        }
        return AdapterView.INVALID_POSITION;
    }
}
