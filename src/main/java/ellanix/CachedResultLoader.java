/*
 * Reloads stored scan items into the client's cache, fills in each item's details and then
 * notifies the client's listeners; it runs on the background handler.
 */
package ellanix;

import java.util.Iterator;
import java.util.List;

class CachedResultLoader
    implements Runnable
{
    final AntivirusManagerClient client;

    CachedResultLoader(AntivirusManagerClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        List list = ScanItemStore.loadItems(this.client.context);
        // A null list leaves both the cache and the listeners untouched.
        if(list != null)
        {
            this.client.cachedResults.clear();
            this.client.cachedResults.addAll(list);
            PackageEntry packageEntry;
            // The update clause calls fillResultDetails after the body has fetched each entry.
            for(Iterator iterator = client.cachedResults.iterator(); iterator.hasNext(); client.fillResultDetails(packageEntry)) {
                packageEntry = (PackageEntry)iterator.next();
            }
            client.notifyListeners();
        }
    }
}
