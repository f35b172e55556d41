package ellanix;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Number actions of the spam lists and dialogs: dial, call, compose or send an SMS, add a contact, copy.
 */
public class SmsUtil {

    /** Opens the SMS composer addressed to the number. */
    public static void sendSms(Context context, String number) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }

    /** Sends the message to the address at once, split into parts where it is long. */
    public static void sendSms(Context context, String address, String message) {
        SmsManager sms = SmsManager.getDefault();
        ArrayList<String> parts = sms.divideMessage(message);
        sms.sendMultipartTextMessage(address, null, parts, null, null);
    }

    /** Opens the composer with the text as the body, for the user to pick a recipient. */
    public static void forward(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        start(context, intent);
    }

    public static void call(Context context, String number) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public static void dial(Context context, String number) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Opens the new-contact screen with the number filled in. */
    public static void addContact(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        start(context, intent);
    }

    public static void copyNumber(Context context, String number) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("number", number));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
