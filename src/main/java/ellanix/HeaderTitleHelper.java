package ellanix;

import android.app.Activity;
import android.widget.TextView;

/**
 * Title of a screen with a collapsing header: the size summary once the header is dragged to
 * less than half its height, else the default title.
 */
public class HeaderTitleHelper {
    public static void updateTitle(Activity activity, TextView titleView, String defaultTitle, String sizeSummary,
            int maxHeight, int dragHeight) {
        if (sizeSummary != null && dragHeight < maxHeight / 2) {
            titleView.setText(sizeSummary);
        } else {
            titleView.setText(defaultTitle);
        }
    }
}
