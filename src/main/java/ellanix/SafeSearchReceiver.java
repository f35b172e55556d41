/*
 * Broadcast receiver that acts only while a network is available. It then catches up on whatever
 * the activity still lacks: the recommended app, the refreshed lists and the list items.
 */
package ellanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchReceiver extends BroadcastReceiver {
    final SafeSearchActivity activity;

    public SafeSearchReceiver(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            if (SafeSearchActivity.needsRecommendApp(activity) && SafeSearchActivity.getRecommendApp(activity) == null) {
                SafeSearchActivity.requestRecommendApp(activity);
            }
            // The negated conjunction is true when any of the four lists is still null. A refresh
            // is then made only if needsRefresh allows it.
            if (!(SafeSearchActivity.getHotKeys(activity) != null && SafeSearchActivity.getRecommendList(activity) != null
                    && SafeSearchActivity.getOrderedList(activity) != null && SafeSearchActivity.getRefreshList(
                        activity) != null)) {
                if (SafeSearchActivity.needsRefresh(activity)) {
                    SafeSearchActivity.refresh(activity);
                }
            }
            // Loads items only when loading is needed and nothing has been loaded yet, so repeated
            // broadcasts do not reload a filled list.
            if (SafeSearchActivity.needsListLoad(activity) && SafeSearchActivity.getListItems(activity).size() == 0) {
                SafeSearchActivity.loadListItems(activity);
            }
        }
    }
}
