package ellanix;

import android.content.Context;

/**
 * Takes the first digests of the watched stores in the background, so the digest observers judge later changes
 * against the state at start.
 */
public class ObserverRegisterTask implements Runnable {
    final Context context;

    public ObserverRegisterTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        ContactsDigestObserver.digestChanged(context, ContactsUri.CONTENT_URI);
        ContactsDigestObserver.digestChanged(context, CallLogUri.CONTENT_URI);
        ContactsDigestObserver.digestChanged(context, SmsInboxUri.CONTENT_URI);
        ContactsDigestObserver.digestChanged(context, NumberUri.CONTENT_URI);
    }
}
