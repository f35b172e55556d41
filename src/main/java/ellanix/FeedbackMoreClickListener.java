/*
 * Handles a tap on the "more" footer or header by loading the next page of the fragment it was
 * built for.
 */
package ellanix;

import android.view.View;

class FeedbackMoreClickListener implements View.OnClickListener {

	final FeedbackBaseFragment fragment;

    FeedbackMoreClickListener(FeedbackBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadMore();
	}

}
