/*
 * Reloads the client's cached results when the result provider's cache URI changes and ignores
 * other URIs; callbacks run on the handler given at construction.
 */
package ellanix;

import android.annotation.TargetApi;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class ResultContentObserver extends ContentObserver
{
    final AntivirusManagerClient owner;

    public ResultContentObserver(AntivirusManagerClient owner, Handler handler)
    {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        this.owner.reloadCachedResults();
    }

    @Override
    @TargetApi(value=16)
    public void onChange(boolean selfChange, Uri uri)
    {
        // Only changes to the cache path trigger a reload
        if(uri != null) {
            int matchUri = AntivirusManagerClient.uriMatcher.match(uri);
            if(matchUri == UriMatcher.NO_MATCH) {
                return;
            }
        }
        // The base method forwards to onChange(boolean), which does the reload; a null URI also
        // reaches this point.
        super.onChange(selfChange, uri);
    }
}
