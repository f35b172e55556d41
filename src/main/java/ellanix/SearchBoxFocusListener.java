/*
 * Reports the qh_csbox stats event each time the search field gains focus; losing focus reports
 * nothing.
 */
package ellanix;

import android.view.View;

/**
 * 搜索框焦点事件
 */
class SearchBoxFocusListener implements View.OnFocusChangeListener {

	final QuickHelperFragment fragment;

	SearchBoxFocusListener(QuickHelperFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			StatsReporter.getInstance(fragment.context).reportEvent("fw", "qh_csbox", Integer.valueOf(1));
		}
	}
}
