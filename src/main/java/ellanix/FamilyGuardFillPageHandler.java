/*
 * Applies results that worker runnables post to the fill page, on the looper thread this handler
 * was created on. What 1 copies the contact number into the guard number field, and 2 starts a
 * countdown on the verify button. What 3 shows the family_guard_get_threshold_failed toast, 4
 * shows a network error and re-enables the verify button, and any other code is ignored.
 */
package ellanix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardFillPageActivity;

// 存在本机激活界面的消息机制类
public class FamilyGuardFillPageHandler extends Handler {

    final FamilyGuardFillPageActivity activity;

    public FamilyGuardFillPageHandler(FamilyGuardFillPageActivity familyGuardFillPageActivity) {
        activity = familyGuardFillPageActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // '\001'
                FamilyGuardFillPageActivity.getGuardNumberEdit(activity).setText(FamilyGuardFillPageActivity.getContactNumber(activity));
                break;

            default:
                break;

            case 2: // '\002' 运行倒计时界面
                // The new timer replaces the activity's pending one before it starts: 90000 ms in
                // 1000 ms steps gives about ninety one-second ticks.
                FamilyGuardFillPageActivity.setPendingRequest(activity, new FamilyGuardFillPageTimer(activity, 90000L, 1000L));
                FamilyGuardFillPageActivity.getPendingRequest(activity).start();
                break;

            case 4: // '\004'
                ToastUtil.show(FamilyGuardFillPageActivity.getAppContext(activity), com.daldato.optimizer.module.familyguard.R.string.dxsdk_ui_network_error, Toast.LENGTH_SHORT);
                // Re-enabling the button lets the user try again after the request was not
                // accepted.
                FamilyGuardFillPageActivity.getVerifyButton(activity).setEnabled(true);
                break;

            case 3: // '\003'  验证码校验失败
                ToastUtil.show(FamilyGuardFillPageActivity.getAppContext(activity), com.daldato.optimizer.module.familyguard.R.string.family_guard_get_threshold_failed, Toast.LENGTH_SHORT);
                break;
        }
    }
}
