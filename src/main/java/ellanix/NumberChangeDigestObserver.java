package ellanix;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Keeps a digest of the number lists; the spam lists reload when it changes.
 */
public class NumberChangeDigestObserver extends ContentObserver {
    final Context context;

    public NumberChangeDigestObserver(Handler handler, Context context) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        ContactsDigestObserver.reloadIfChanged(context, NumberUri.CONTENT_URI);
    }
}
