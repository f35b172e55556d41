/*
 * Static helpers, each reporting one recharge event with count 1 to StatsReporter, one per
 * notification, banner, button or top-banner action.
 */
package ellanix;

import android.content.Context;

public class RechargeStats {

    public static void reportNotificationShown(Context context) {
        StatsReporter.getInstance(context).reportEvent("recharge", "f_noti", 1);
    }

    public static void reportNotificationClicked(Context context) {
        StatsReporter.getInstance(context).reportEvent("recharge", "f_noti_c", 1);
    }

    public static void reportBannerClicked(Context context) {
        StatsReporter.getInstance(context).reportEvent("recharge", "f_binner_c", 1);
    }

    /**
     * The event key ends in not_enough or enough depending on the flag.
     */
    public static void reportButtonClicked(Context context, boolean notEnough) {
        StatsReporter.getInstance(context).reportEvent("recharge", "btn_c_" + (notEnough ? "not_enough" : "enough"), 1);
    }

    public static void reportTopBannerClicked(Context context) {
        StatsReporter.getInstance(context).reportEvent("recharge", "tb_c", 1);
    }
}
