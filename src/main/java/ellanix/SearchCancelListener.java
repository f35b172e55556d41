package ellanix;

import android.content.DialogInterface;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * Cancelling the waiting dialog of the app search screen cancels the app store's download.
 */
public class SearchCancelListener implements DialogInterface.OnCancelListener {
    private final AppsSearchActivity activity;

    public SearchCancelListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        AppsSearchActivity.accessDataStore(activity).removeTask(AppsSearchActivity.accessDownloadInfo(activity));
    }
}
