/*
 * Drives the state screen's countdown text view with a CountDownTimer. When time runs out, the
 * view shows the family_guard_state_restate text and accepts clicks again.
 */
package ellanix;

import android.os.CountDownTimer;
import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardStateActivity;

// 存在激活成功界面的倒计时机制类
public class FamilyGuardStateTimer extends CountDownTimer {

    final FamilyGuardStateActivity activity;

    /**
     * Both durations go straight to CountDownTimer. Nothing in this class starts the timer, so
     * whoever creates it must call start.
     */
    public FamilyGuardStateTimer(FamilyGuardStateActivity familyGuardStateActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = familyGuardStateActivity;
    }

    @Override
    public void onFinish() {
        // Clickable and enabled are switched back on here because every tick turned them off.
        FamilyGuardStateActivity.getCountdownView(activity).setText(com.daldato.optimizer.module.familyguard.R.string.family_guard_state_restate);
        FamilyGuardStateActivity.getCountdownView(activity).setClickable(true);
        FamilyGuardStateActivity.getCountdownView(activity).setEnabled(true);
    }

    /**
     * Each tick locks the view, makes it visible and shows whole seconds left,
     * e.g. 59999 ms shows 59.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        FamilyGuardStateActivity.getCountdownView(activity).setClickable(false);
        FamilyGuardStateActivity.getCountdownView(activity).setEnabled(false);
        FamilyGuardStateActivity.getCountdownView(activity).setVisibility(View.VISIBLE);
        FamilyGuardStateActivity.getCountdownView(activity).setText(String.format(activity.getString(com.daldato.optimizer.module.familyguard.R.string.family_guard_state_after_verify), new Object[] {
                Long.valueOf((millisUntilFinished / 1000L))
        }));
    }
}
