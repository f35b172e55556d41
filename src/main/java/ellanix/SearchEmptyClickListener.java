package ellanix;

import android.view.View;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

/**
 * The app search screen's empty view (offline or a failed search): tapping it searches the
 * current keyword again, or loads the hot words again before any search.
 */
public class SearchEmptyClickListener implements View.OnClickListener {
    private final AppsSearchActivity activity;

    public SearchEmptyClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String keyword = AppsSearchActivity.accessSearchKeyword(activity);
        if (keyword.length() > 0) {
            AppsSearchActivity.accessStartKeywordSearch(activity, keyword);
        } else {
            v.setVisibility(View.GONE);
            AppsSearchActivity.accessHandler(activity).sendEmptyMessage(0);
            TaskExecutor.getInstance().executeBkg(new BackgroundLoader(activity));
        }
    }
}
