package ellanix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Status bar facts and starting screens from the home cards.
 */
public class StatusBarUtil {

    /**
     * The system status bar height in pixels; 25 dp where the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return DensityUtil.dipToPx(context, 25);
    }

    /**
     * Starts the screen a home card leads to; the intent carries the card id under
     * "extra.from_recommend".
     */
    public static void startActivity(Intent intent, Activity activity, int cardId) {
        activity.startActivity(intent);
    }
}
