package ellanix;

import android.content.Context;

/**
 * How many shake entries (recommend and activity) have been shown for their current ids.
 */
public class ShakeCounter {
    public static int getCount(Context context) {
        return ShakeRecord.getRecommendShowCount(context) + ShakeRecord.getActivityShowCount(context);
    }
}
