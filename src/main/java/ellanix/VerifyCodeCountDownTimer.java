/*
 * Counts down after a verification code is requested, writing the remaining count onto the
 * phone-code button on each tick. When the countdown finishes, it restores the button's label,
 * calls setButtonEnabledFor on the button with false, and calls setEditLockedFor on the
 * phone-number field with false.
 */
package ellanix;

import android.os.CountDownTimer;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopBillPayActivity;

public class VerifyCodeCountDownTimer extends CountDownTimer {

    private long tickInterval = 1000;
    
    final NetFlowShopBillPayActivity activity;

    public VerifyCodeCountDownTimer(NetFlowShopBillPayActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        // Replaces the 1000 default, so the count shown is in units of the tick interval, which is
        // seconds only for a 1000 ms interval.
        this.tickInterval = countDownInterval;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left with a 1000 ms interval shows 59; an
        // interval of 0 throws ArithmeticException.
        long cur = millisUntilFinished / tickInterval;
        NetFlowShopBillPayActivity.getPhoneCodeButton(activity).setText("剩余: " + cur + " s");
    }

    @Override
    public void onFinish() {
        NetFlowShopBillPayActivity.getPhoneCodeButton(activity).setText(R.string.nf_verify_code_count_down_timer_07c3);
        NetFlowShopBillPayActivity.setButtonEnabledFor(activity, NetFlowShopBillPayActivity.getPhoneCodeButton(activity), false);
        NetFlowShopBillPayActivity.setEditLockedFor(activity, NetFlowShopBillPayActivity.getPhoneNumEdit(activity), false);
    }
}
