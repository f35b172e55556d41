package ellanix;

import android.content.Context;

/**
 * What the protection screen shares: a short text and the app's page.
 */
public class PaymentShareInfo {

    public static String getShareText(Context context) {
        return context.getString(R.string.payment_share_text);
    }

    public static String getShareLink(Context context) {
        return context.getString(R.string.payment_share_link);
    }
}
