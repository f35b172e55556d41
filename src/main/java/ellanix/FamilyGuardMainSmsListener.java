/*
 * Click handler that sends an SMS to the stored phone number through SmsUtil, dismisses the dialog
 * passed in, and reports a stat through reportFrcc.
 */
package ellanix;

import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.GuardFamilyMainActivity;

// 存在家长控制主配置界面短信重新发送关系类
public class FamilyGuardMainSmsListener implements android.view.View.OnClickListener {

    final GuardFamilyMainActivity activity;
    final String phone;
    final AlertDialogBuilder dialog;

    public FamilyGuardMainSmsListener(GuardFamilyMainActivity guardfamilymainactivity,
            String s, AlertDialogBuilder alertdialogbuilder) {
        activity = guardfamilymainactivity;
        phone = s;
        dialog = alertdialogbuilder;
    }

    @Override
    public void onClick(View view) {
        SmsUtil.sendSms(activity, phone);
        // 此处从构造方法传递过来的dialog的对话框消失
        dialog.dismiss();
        ActionStatsReporter.reportFrcc(GuardFamilyMainActivity.getAppContext(activity));
    }
}
