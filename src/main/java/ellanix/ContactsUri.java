package ellanix;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The contacts store, watched for changes.
 */
public final class ContactsUri {
    public static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

    private ContactsUri() {
    }
}
