package ellanix;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Keeps a digest of the SMS inbox; the spam lists reload when it changes.
 */
public class SmsDigestObserver extends ContentObserver {
    final Context context;

    public SmsDigestObserver(Handler handler, Context context) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        ContactsDigestObserver.reloadIfChanged(context, SmsInboxUri.CONTENT_URI);
    }
}
