/*
 * Makes the keyboard's search action act like tapping the search button. The soft keyboard is
 * hidden using the search input's window token, then the button's click is performed. Returning
 * true consumes the search action; any other action returns false, so the editor handles it
 * normally.
 */
package ellanix;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchEditorActionListener implements TextView.OnEditorActionListener {
    final SafeSearchActivity activity;

    public SafeSearchEditorActionListener(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(SafeSearchActivity.getSearchInput(activity).getWindowToken(), 0);
            SafeSearchActivity.getSearchButton(activity).performClick();
            return true;
        } else {
            return false;
        }
    }
}
