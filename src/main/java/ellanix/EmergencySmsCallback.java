/*
 * Receives the result of a location lookup and stores a location sentence, or an empty string, in
 * FamilyGuardUtils.emergencyTip for EmergencySmsSender to add to the emergency SMS.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

final class EmergencySmsCallback implements ResultCallback {

    final Context context;
    
    EmergencySmsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(Object... params) {
        // Fewer than three values is treated as no result, and emergencyTip is then left as it
        // was.
        if (params == null || params.length < 3) {
            return;
        }
        final String province = (String) params[0];
        final String city = (String) params[1];
        final String district = (String) params[2];

        // Any non-null value, even "", ends EmergencySmsSender's wait; an empty province or city,
        // or one equal to this literal (case ignored), means no usable location.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)||"4.9E-324".equalsIgnoreCase(province) || "4.9E-324".equalsIgnoreCase(city)) {
            FamilyGuardUtils.emergencyTip = "";
        } else {
            FamilyGuardUtils.emergencyTip = context.getString(R.string.foreg_sms_location_part, province, city);
        }
    }

}
