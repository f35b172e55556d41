package ellanix;

import android.content.ContentProvider;
import android.content.IContentProvider;

/**
 * Reaches the binder interface of a locally created ContentProvider.
 */
public class ContentProviderAdapter {

    public static IContentProvider getIContentProvider(ContentProvider provider) {
        return provider.getIContentProvider();
    }
}
