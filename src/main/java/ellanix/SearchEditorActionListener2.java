/*
 * Starts a search when the keyboard's search action is pressed in the search box.
 */
package ellanix;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.daldato.optimizer.module.appmanager.appssearch.AppsSearchActivity;

public class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

    final AppsSearchActivity activity;

    public SearchEditorActionListener2(AppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent event) {
        // Returning true consumes the search action. Any other action returns false, so the text
        // view's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            AppsSearchActivity.accessDoSearch(activity);
            return true;
        } else {
            return false;
        }
    }
}
