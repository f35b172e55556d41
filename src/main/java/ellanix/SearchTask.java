/*
 * Runs one search on its own thread. Type 1 posts a starting message and searches apps by keyword
 * at the next page index, and LocalSearchCallback reports back. Type 2 posts message 8 and fetches
 * suggestions, and OnlineSearchCallback reports back. Those callbacks clear the loading-more flag
 * again.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

public class SearchTask extends Thread {

    final AppsSearchActivity activity;
    int searchType = 1;
    String keyword;
    boolean fromSuggestion = false;

    public SearchTask(AppsSearchActivity activity, int searchType,
            String keyword, boolean fromSuggest) {
        super();
        this.activity = activity;
        this.searchType = searchType;
        this.keyword = keyword;
        this.fromSuggestion = fromSuggest;
    }

    @Override
    public void run() {
        super.run();
        // Set before the request so the activity can tell a search is running.
        AppsSearchActivity.accessSetLoadingMore(activity, true);
        switch (searchType) {
            case 1:
                // Suggestion searches post 5 and others post 7 before the request.
                // LocalSearchCallback's result codes follow the same split.
                if (fromSuggestion) {
                    AppsSearchActivity.accessHandler(activity).sendEmptyMessage(5);
                } else {
                    AppsSearchActivity.accessHandler(activity).sendEmptyMessage(7);
                }

                // accessIncrementPageIndex is evaluated as an argument, so each type 1 run moves
                // to the next page before searching.
                AppsSearchActivity.accessAppsManager(activity).searchApps(
                        activity, keyword,
                        AppsSearchActivity.accessIncrementPageIndex(activity),
                        new LocalSearchCallback(this));
                break;

            case 2:
                AppsSearchActivity.accessHandler(activity).sendEmptyMessage(8);

                AppsSearchActivity.accessAppsManager(activity).fetchSuggestions(
                        activity, keyword,
                        new OnlineSearchCallback(this));
                break;

            default:
                break;
        }
    }
}
