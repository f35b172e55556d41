/*
 * Forwards the result of a keyword search to the search activity, then clears the loading-more
 * flag. The message code depends on success and on whether the search came from a suggestion.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

class LocalSearchCallback implements DataCallback {

    final SearchTask task;

    LocalSearchCallback(SearchTask searchtask) {
        task = searchtask;
    }

    @Override
    public void onResult(String result, boolean success) {
        // Codes are 11 or 1 on success and 10 or 4 on failure, the first of each pair for
        // suggestion searches. The 1 matches the searchType that created this callback.
        if (success)
            AppsSearchActivity.accessSendSearchMessage(task.activity,
                    task.fromSuggestion ? 11 : 1, 1, result);
        else
            AppsSearchActivity.accessSendSearchMessage(task.activity,
                    task.fromSuggestion ? 10 : 4, 1, result);

        AppsSearchActivity.accessSetLoadingMore(task.activity, false);
    }
}
