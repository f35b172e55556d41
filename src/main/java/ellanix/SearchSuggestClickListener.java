package ellanix;

import android.view.View;
import android.widget.AdapterView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

public class SearchSuggestClickListener implements
        android.widget.AdapterView.OnItemClickListener {

    final AppsSearchActivity activity;

    public SearchSuggestClickListener(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int position, long l) {

        AppsSearchActivity.setKeywordSearch(activity, true);

        String suggest = (String) AppsSearchActivity.getSuggestionAdapter(activity)
                .getItem(position);
        AppsSearchActivity.setKeyword(activity, suggest);
        AppsSearchActivity.clearResults(activity, false);
        AppsSearchActivity.startSearch(activity,
                1,
                suggest, false);
        StatsReporter.getInstance(activity).reportCount("as_sug", suggest,
                Integer.valueOf(1));
    }
}
