/*
 * An ActionCallback that finishes the self-guard main activity when onFinish is called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfMainActivity;

public class GuardSelfMainCloser implements ActionCallback {
	final GuardSelfMainActivity activity;
	public GuardSelfMainCloser(GuardSelfMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.finish();
	}

}
