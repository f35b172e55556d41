/*
 * An ActionCallback that finishes the self-guard setting activity it holds when onFinish is
 * called.
 */
package ellanix;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfSettingActivity;

public class GuardSelfSettingCloser implements ActionCallback {
    final GuardSelfSettingActivity activity;

    public GuardSelfSettingCloser(GuardSelfSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
