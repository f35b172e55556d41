package ellanix;

import android.content.Context;
import android.text.TextUtils;

/**
 * Texts of the payment-protection entry on the home screen.
 */
public class PaySettings {

    /** The cover amount the server sent, as a summary line; null when none was sent. */
    public static String getSummary(Context context) {
        String amount = PayInsurancePrefs.getPayInsuranceAmount(context);
        if (TextUtils.isEmpty(amount)) {
            return null;
        }
        return context.getString(R.string.home_pay_covered, amount);
    }
}
