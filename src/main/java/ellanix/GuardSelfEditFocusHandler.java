/*
 * When the alert text box gains focus, runs the activity's onAlertEditFocused hook and then
 * reports the Seisef stat; losing focus does nothing.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfEditActivity;

public class GuardSelfEditFocusHandler implements View.OnFocusChangeListener {
	final GuardSelfEditActivity activity;

	public GuardSelfEditFocusHandler(GuardSelfEditActivity activity) {
		this.activity = activity;
	}

	// 输入框获得焦点时处理并上报
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			GuardSelfEditActivity.onAlertEditFocused(activity);
			ActionStatsReporter.reportSeisef(activity.getApplicationContext());
		}
	}
}
