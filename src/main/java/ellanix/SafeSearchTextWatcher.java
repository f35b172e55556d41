/*
 * Text watcher that keeps the clear control in step with the search text, and only onTextChanged
 * acts. The clear view is shown when the text is non-empty and clearing is enabled. Otherwise it
 * is hidden with GONE, so it takes no layout space.
 */
package ellanix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.daldato.optimizer.module.safesearch.SafeSearchActivity;

public class SafeSearchTextWatcher implements TextWatcher {
    final SafeSearchActivity activity;

    public SafeSearchTextWatcher(SafeSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() != 0 && SafeSearchActivity.isClearEnabled(activity)) {
            SafeSearchActivity.getClearView(activity).setVisibility(View.VISIBLE);
        } else {
            SafeSearchActivity.getClearView(activity).setVisibility(View.GONE);
        }
    }
}
