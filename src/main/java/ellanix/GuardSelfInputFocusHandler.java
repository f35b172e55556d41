/*
 * Reports the Seicef stat each time the watched input gains focus; losing focus does nothing.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfEditActivity;

public class GuardSelfInputFocusHandler implements View.OnFocusChangeListener {
	final GuardSelfEditActivity activity;
	public GuardSelfInputFocusHandler(GuardSelfEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			ActionStatsReporter.reportSeicef(activity.getApplicationContext());
		}
	}

}
