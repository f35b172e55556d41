/*
 * An ActionCallback that finishes the self-edit activity it was built with when onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfEditActivity;

public class GuardSelfEditCloser implements ActionCallback {
	final GuardSelfEditActivity activity;
	public GuardSelfEditCloser(GuardSelfEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.finish();
	}

}
