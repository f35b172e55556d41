/*
 * Runs the countdown on the fill page's verify button. While it runs, the button is locked and
 * shows the seconds left; when it ends, the button gets back its verify label and can be pressed
 * again. FamilyGuardFillPageHandler creates and starts it.
 */
package ellanix;

import android.os.CountDownTimer;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardFillPageActivity;

// 存在本机激活界面的倒计时机制类
public class FamilyGuardFillPageTimer extends CountDownTimer {

    final FamilyGuardFillPageActivity activity;

    /**
     * millisInFuture is the total duration and countDownInterval the tick interval, both in milliseconds.
     */
    public FamilyGuardFillPageTimer(FamilyGuardFillPageActivity familyGuardFillPageActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = familyGuardFillPageActivity;
    }

    @Override
    // 当前倒计时结束后会自动调用此方法
    public void onFinish() {
        // The label is restored before clickable and enabled are switched back on, because every
        // tick had turned both off.
        FamilyGuardFillPageActivity.getVerifyButton(activity).setText(com.daldato.optimizer.module.familyguard.R.string.family_guard_fill_page_verify);
        FamilyGuardFillPageActivity.getVerifyButton(activity).setClickable(true);
        FamilyGuardFillPageActivity.getVerifyButton(activity).setEnabled(true);
    }

    // 倒计时过程会多次调用此方法
    @Override
    public void onTick(long millisUntilFinished) {
        // Both flags are set again on every tick, so within a second the button is locked again if
        // anything re-enabled it. The seconds use integer division, so 45500 ms left shows 45.
        FamilyGuardFillPageActivity.getVerifyButton(activity).setClickable(false);
        // 设置按钮是否可按
        FamilyGuardFillPageActivity.getVerifyButton(activity).setEnabled(false);
        // 设置按钮上的显示信息
        FamilyGuardFillPageActivity.getVerifyButton(activity).setText(String.format(activity.getString(com.daldato.optimizer.module.familyguard.R.string.family_guard_fill_page_after_verify), new Object[] {
                Long.valueOf(millisUntilFinished / 1000L)
        }));
    }
}
