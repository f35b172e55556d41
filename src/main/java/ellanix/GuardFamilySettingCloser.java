/*
 * An ActionCallback that closes the family-setting activity it was built with once onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilySettingActivity;

public class GuardFamilySettingCloser implements ActionCallback {
	final GuardFamilySettingActivity activity;
	public GuardFamilySettingCloser(GuardFamilySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.finish();
	}
}
