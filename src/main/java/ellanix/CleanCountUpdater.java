/*
 * Runnable that refreshes two summary TextViews with counts that it reads from the activity when
 * it runs.
 */
package ellanix;

import android.widget.TextView;

import com.daldato.optimizer.module.space.StorageCleanActivity;

public class CleanCountUpdater implements Runnable {
    final StorageCleanActivity activity;
    public CleanCountUpdater(StorageCleanActivity activity) {
        this.activity = activity;
    }

    /**
     * Both labels use the same format string, title_similar_app_summary. One is filled with the
     * similar-app count and the other with the move-app count.
     */
    @Override
    public void run()
    {
        ((TextView) activity.findViewById(R.id.title_similar_app)).setText(activity.getString(R.string.title_similar_app_summary,
                StorageCleanActivity.getSimilarAppCount(activity)));

        ((TextView) activity.findViewById(R.id.title_app_move)).setText(activity.getString(R.string.title_similar_app_summary,
                StorageCleanActivity.getMoveAppCount(activity)));
    }
}
