package ellanix;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * Keeps a digest of the call log; the spam lists reload when it changes.
 */
public class CallLogDigestObserver extends ContentObserver {
    final Context context;

    public CallLogDigestObserver(Handler handler, Context context) {
        super(handler);
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        ContactsDigestObserver.reloadIfChanged(context, CallLogUri.CONTENT_URI);
    }
}
