/*
 * Submits the entered verification code on a worker thread and sends the outcome back to the fill
 * page. run() builds a request from the page's becare number and the code, sends it signed to the
 * verify-code endpoint, and parses the result code. On 2000 it opens the state screen and reports
 * a stat; otherwise it posts message 3 to the page handler.
 */
package ellanix;

import android.net.TrafficStats;
import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardFillPageActivity;

//存在被家长的验证码界面的绑定关系类
public class FamilyGuardBindRunnable implements Runnable {

    final FamilyGuardFillPageActivity activity;
    final String input;

    public FamilyGuardBindRunnable(FamilyGuardFillPageActivity familyGuardFillPageActivity, String s) {
        activity = familyGuardFillPageActivity;
        input = s;
    }

    @Override
    public void run() {
        // Traffic from this thread is tagged with 4945 until the tag is cleared, right after the
        // response is parsed.
        TrafficStats.setThreadStatsTag(4945);
        String msg = FamilyGuardRequestUtils.buildVerifyCodeJson(FamilyGuardFillPageActivity.getBecareNumber(activity), input);
        String resp = FamilyGuardRequestUtils.sendSignedRequest(FamilyGuardFillPageActivity.getAppContext(activity), msg, ServerUrls.FAMILY_GUARD_VERIFY_CODE);
        // 成功为2000
        int ret = FamilyGuardRequestUtils.parseResultCode(resp);
        TrafficStats.clearThreadStatsTag();
        if (ret == 2000) {
            // 跳转到状态页面
            FamilyGuardFillPageActivity.openStateActivityFrom(activity, "extra_from_fill_page", FamilyGuardFillPageActivity.getBecareNumber(activity), FamilyGuardFillPageActivity.getGuardNumber(activity));
            // 上报统计
            ActionStatsReporter.reportFfpcs(FamilyGuardFillPageActivity.getAppContext(activity));
        } else {
            // Any other result code goes to the handler as what 3, which
            // FamilyGuardFillPageHandler turns into a toast on its own thread.
            FamilyGuardFillPageActivity.getHandler(activity).sendEmptyMessage(3);
        }
    }

}
