/*
 * Handles a tap on a search suggestion. It puts the suggestion in as the keyword, clears the
 * results, runs a keyword search and reports the suggestion.
 */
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

        // If updating the keyword changes the search box text, SearchTextWatcher sees this flag
        // and skips its suggestion fetch, then clears the flag.
        AppsSearchActivity.accessSetSearchAgain(activity, true);

        String suggest = (String) AppsSearchActivity.accessSuggestionAdapter(activity)
                .getItem(position);
        AppsSearchActivity.accessUpdateKeyword(activity, suggest);
        AppsSearchActivity.accessResetResults(activity, false);
        // Type 1 runs the keyword search in SearchTask. false selects the non-suggestion message
        // codes: 7 before the request, then 1 or 4.
        AppsSearchActivity.accessStartSearch(activity,
                1,
                suggest, false);
        StatsReporter.getInstance(activity).reportCount("as_sug", suggest,
                Integer.valueOf(1));
    }
}
