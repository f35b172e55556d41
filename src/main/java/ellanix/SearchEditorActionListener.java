/*
 * Turns any editor action from the search field into a search button click, so keyboard submit
 * takes the same path, and consumes the event.
 */
package ellanix;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 搜索框监听
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final QuickHelperFragment fragment;

	SearchEditorActionListener(QuickHelperFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		fragment.searchButton.performClick();
		return true;
	}
}
