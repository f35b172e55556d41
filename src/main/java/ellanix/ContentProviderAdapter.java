package ellanix;

import android.content.ContentProvider;
import android.content.IContentProvider;

/**
 * Gives the binder interface of a locally created ContentProvider.
 */
public class ContentProviderAdapter {
    public static IContentProvider getIContentProvider(ContentProvider provider) {
        return provider == null ? null : provider.getIContentProvider();
    }
}
