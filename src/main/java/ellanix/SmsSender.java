package ellanix;

import android.app.PendingIntent;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import java.util.ArrayList;

/**
 * Sends one text through the default SMS manager; a long text goes out in parts, and the sent
 * intent is fired for the first part.
 */
public class SmsSender {

    public static void sendTextMessage(String number, String text, PendingIntent sentIntent) {
        SmsManager manager = SmsManager.getDefault();
        if (SmsMessage.calculateLength(text, false)[0] > 1) {
            ArrayList<String> parts = manager.divideMessage(text);
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            sentIntents.add(sentIntent);
            manager.sendMultipartTextMessage(number, null, parts, sentIntents, null);
        } else {
            manager.sendTextMessage(number, null, text, sentIntent, null);
        }
    }

    public static void sendText(String number, String text, PendingIntent sentIntent) { sendTextMessage(number, text, sentIntent); }
    public static void send(String number, String text, PendingIntent sentIntent) { sendTextMessage(number, text, sentIntent); }
}
