/*
 * Pairs a content provider instance with a binder in two public fields.
 */
package ellanix;

import android.content.ContentProvider;
import android.os.IBinder;

public class ProviderBinder {
    public IBinder binder;
    public ContentProvider provider;
}
