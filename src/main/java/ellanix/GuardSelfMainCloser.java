package ellanix;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfMainActivity;

/**
 * Finishes the main activity when the listener reports close.
 */
public class GuardSelfMainCloser implements DownloadStateListener {
	final GuardSelfMainActivity activity;
	public GuardSelfMainCloser(GuardSelfMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {
		activity.finish();
	}

}
