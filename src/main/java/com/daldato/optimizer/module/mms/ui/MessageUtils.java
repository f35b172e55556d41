package com.daldato.optimizer.module.mms.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * Message-screen helpers: picking contacts and copying text.
 */
public class MessageUtils {

    /**
     * Opens the contacts picker for phone numbers; the result comes back to the activity's
     * onActivityResult under requestCode. More than one contact may be picked when maxCount is
     * above 1.
     */
    public static void selectContacts(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
