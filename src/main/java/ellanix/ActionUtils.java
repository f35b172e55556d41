package ellanix;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Helpers of the list screens: the row action state and the tip row at a list's end.
 */
public class ActionUtils {
    private static volatile boolean actionEnabled;

    /** Whether a row action (menu or dialog opened from a row) is in progress. */
    public static void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
    }

    public static void setActive(boolean enabled) { setActionEnabled(enabled); }

    /** A centred tip text on the given background, for the end of a list. */
    public static TextView createFooterTip(Context context, int textId, int backgroundId) {
        TextView tip = new TextView(context);
        tip.setText(textId);
        tip.setGravity(Gravity.CENTER);
        tip.setBackgroundResource(backgroundId);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.app_manage_item_padding);
        tip.setPadding(padding, padding, padding, padding);
        return tip;
    }
}
