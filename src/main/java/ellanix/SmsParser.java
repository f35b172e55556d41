/*
 * Turns a received SMS broadcast Intent into one SmsContent. It decodes the intent's pdus and
 * format extras into SmsMessage parts, joins their bodies in order and keeps the sender address of
 * the last part.
 */
package ellanix;

import android.content.Intent;
import android.telephony.SmsMessage;

public class SmsParser {

    private static SmsMessage[] parseMessages(Intent intent) {
        return decodePdus(intent);
    }

    public static SmsContent parseIntent(Intent intent) {
        String address = "";
        SmsMessage[] messages = parseMessages(intent);
        StringBuilder smsBody = new StringBuilder();
        try {
            for (SmsMessage message : messages) {
                // Each part overwrites address, so the last part's sender is the one kept.
                address = message.getDisplayOriginatingAddress();
                smsBody.append(message.getDisplayMessageBody());
            }
        } catch (NullPointerException e) {
            // DO NOTHING
        }

        String body = smsBody.toString();
        return SmsContent.of(address, body);
    }

    private static SmsMessage[] decodePdus(Intent intent) {
        Object messages = IntentExtrasReader.getSerializableExtra(intent, "pdus");
        String format = IntentExtrasReader.getStringExtra(intent, "format");
        return LegacySmsHelper.createMessagesFromPdus(messages, format);
    }
}
