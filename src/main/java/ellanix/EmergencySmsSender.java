/*
 * Sends the emergency SMS on a background thread started by FamilyGuardUtils.sendEmergencySms. It
 * vibrates once, waits briefly for the location text set by EmergencySmsCallback, then sends the
 * same body to each stored emergency contact and reports the action.
 */
package ellanix;

import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;

final class EmergencySmsSender implements Runnable {

    final Context context;

    EmergencySmsSender(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        String[] numbers = FamilyGuardUtils.splitEmergencyContacts(context);
        String body = FamilyGuardUtils.getEmergencySms(context);
        // Nothing happens, not even the vibration, unless at least one contact and a non-empty
        // message body are stored.
        if (numbers != null && numbers.length > 0 && !TextUtils.isEmpty(body)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[] { 0,
                1000 }, -1);

            // Polls at most 10 times at 200 ms each, so it waits about 2 seconds for the location
            // callback; null means the lookup has not answered yet.
            for (int i = 0; i < 10 && FamilyGuardUtils.emergencyTip == null; i++) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }

            // When the wait times out or the location was empty, the body is sent without the
            // prefix and location part.
            if (!TextUtils.isEmpty(FamilyGuardUtils.emergencyTip)) {
                String locInfo = context.getString(R.string.foreg_sms_location,
                    FamilyGuardUtils.emergencyTip);
                body = context.getString(R.string.foreg_sms_prefix) + body + locInfo;
            }

            // Each number gets its own sendSms call with the same body; the numbers come from
            // splitting the stored comma-separated string.
            for (String num : numbers) {
                new GuardSmsSender(context).sendSms(num, body);
            }
            ActionStatsReporter.reportSeha(context);
        }
    }

}
