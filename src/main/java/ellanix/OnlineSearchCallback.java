/*
 * Forwards the suggestion fetch result to the search activity as code 2 on success or 9 on
 * failure, tagged with type 2. It then clears the loading-more flag.
 */
package ellanix;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

class OnlineSearchCallback implements DataCallback {

    final SearchTask task;

    OnlineSearchCallback(SearchTask searchtask) {
        task = searchtask;
    }

    @Override
    public void onResult(String result, boolean success) {
        if (success)
            AppsSearchActivity.accessSendSearchMessage(task.activity,
                    2, 2, result);
        else
            AppsSearchActivity.accessSendSearchMessage(task.activity,
                    9, 2, result);

        AppsSearchActivity.accessSetLoadingMore(task.activity, false);
    }
}
