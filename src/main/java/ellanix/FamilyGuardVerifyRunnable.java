/*
 * Requests a verification code for the given number on a worker thread, tagging its traffic with
 * 4944. If the result code is 1000, it posts what 2 to the fill page handler, which starts the
 * button countdown. Any other code posts what 4, which shows a network error and re-enables the
 * button.
 */
package ellanix;

import android.net.TrafficStats;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardFillPageActivity;

//存在本机号码归属的存在关系类
public class FamilyGuardVerifyRunnable implements Runnable {

    final FamilyGuardFillPageActivity activity;
    final String code;

    public FamilyGuardVerifyRunnable(FamilyGuardFillPageActivity familyGuardFillPageActivity, String s) {
        activity = familyGuardFillPageActivity;
        code = s;
    }

    @Override
    public void run() {
        TrafficStats.setThreadStatsTag(4944);
        String msg = FamilyGuardRequestUtils.buildNumberQuery(code);
        String resp = FamilyGuardRequestUtils.sendSignedRequest(FamilyGuardFillPageActivity.getAppContext(activity), msg, ServerUrls.FAMILY_GUARD_REQUEST_CODE);
        // 成功则为1000
        int ret = FamilyGuardRequestUtils.parseResultCode(resp);
        TrafficStats.clearThreadStatsTag();

        if (ret == 1000) {
            FamilyGuardFillPageActivity.getHandler(activity).sendEmptyMessage(2);
        } else {
            FamilyGuardFillPageActivity.getHandler(activity).sendEmptyMessage(4);
        }
    }
}
