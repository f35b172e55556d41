/*
 * Handles taps in the search history grid, and every tap reports its keyword. Two special entries,
 * the search tip and the no-result text, open the toolbox with different flags. The app-name entry
 * tries an external launch intent and falls back to a keyword search. Any other entry searches for
 * its own text.
 */
package ellanix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

public class SearchHistoryClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final AppsSearchActivity activity;

    public SearchHistoryClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position,
            long id) {
        String keyword = ((SearchItem) AppsSearchActivity.accessGridAdapter(activity)
                .getItem(position)).text;
        StatsReporter.getInstance(activity).reportCount("as_ht", keyword,
                Integer.valueOf(1));
        if (keyword.equals(AppsSearchActivity.getSearchTip())) {
            AppsSearchActivity.accessOpenToolbox(activity, true);
        } else {
            if (keyword.equals(AppsSearchActivity.getNoResultText())) {
                AppsSearchActivity.accessOpenToolbox(activity, false);
            } else if (keyword.equals(AppsSearchActivity.getAppName())) {
                Intent intent = new Intent("com.baidu.appsearch.extinvoker.LAUNCH");
                intent.putExtra("id", "com.baidu.mobilesecurity.intl");
                intent.putExtra("backop", "0");
                intent.putExtra("func", "1");
                // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, which lets the intent reach an app
                // that has not run yet.
                intent.addFlags(32);
                // Only a resolvable intent is counted and started. Otherwise the entry falls back
                // to the same keyword search as the last branch.
                if (IntentUtil.isIntentAvailable(activity, intent)) {
                    StatsReporter.getInstance(activity).reportCount(
                            "as_ht",
                            "as_ht_ba", Integer.valueOf(1));
                    activity.startActivity(intent);
                } else {
                    AppsSearchActivity.accessStartKeywordSearch(activity, keyword);
                }
            } 
            else {
                AppsSearchActivity.accessStartKeywordSearch(activity, keyword);
            }
        }
    }
}
