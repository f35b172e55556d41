/*
 * Reacts to edits in the search box. Non-empty text shows the clear button and fetches suggestions
 * unless the search-again flag is set, while empty text hides the button. The flag is reset after
 * every edit, so it suppresses only the one edit right after it was set.
 */
package ellanix;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

public class SearchTextWatcher implements TextWatcher {

    final AppsSearchActivity activity;

    public SearchTextWatcher(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String keyword = editable.toString();
        if (!TextUtils.isEmpty(keyword)) {
            AppsSearchActivity.accessSetKeepSuggestion(activity, true);
            AppsSearchActivity.accessClearButton(activity).setVisibility(View.VISIBLE);

            if (!AppsSearchActivity.accessSearchAgain(activity)) {
                // Type 2 fetches suggestions for the current text. false keeps the suggestion
                // message codes out of play.
                AppsSearchActivity.accessStartSearch(activity, 2, keyword, false);
            }
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the search box does not
            // shift.
            AppsSearchActivity.accessClearButton(activity).setVisibility(View.INVISIBLE);
        }

        // 先判断类型，再重置数据
        AppsSearchActivity.accessSetSearchAgain(activity, false);
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

}
