/*
 * Close-button handler: fully dismisses the floating window (style 2), reports the click, then
 * also dismisses the FloatingWindowController singleton.
 */
package ellanix;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
	final QueryLocationFloatingManager mOwner;

	CloseClickListener3(QueryLocationFloatingManager owner) {
		mOwner = owner;
	}

	@Override
	public void onClick(View v) {
		mOwner.dismiss(2);
		ActionStatsReporter.reportCfc(mOwner.mContext);
		
		FloatingWindowController.getInstance(mOwner.mContext).dismiss();
	}
}
