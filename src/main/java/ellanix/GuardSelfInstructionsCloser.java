/*
 * An ActionCallback that finishes the instructions activity it was built with when onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfInstructionsActivity;

public class GuardSelfInstructionsCloser implements ActionCallback {
	final GuardSelfInstructionsActivity activity;
	public GuardSelfInstructionsCloser(GuardSelfInstructionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.finish();
	}
}
