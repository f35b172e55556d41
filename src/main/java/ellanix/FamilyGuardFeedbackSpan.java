/*
 * Clickable text span for the instructions screen. It draws in the module's blue font color
 * without an underline and, when tapped, opens FeedbackActivity through the activity's
 * launchActivity.
 */
package ellanix;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldato.optimizer.module.familyguard.guardfamily.FamilyGuardInstructionsActivity;
import com.daldato.optimizer.module.feedback.FeedbackActivity;

// 存在意见反馈跳转类
public class FamilyGuardFeedbackSpan extends ClickableSpan {

    final FamilyGuardInstructionsActivity activity;

    public FamilyGuardFeedbackSpan(FamilyGuardInstructionsActivity familyGuardInstructionsActivity) {
        activity = familyGuardInstructionsActivity;
    }

    @Override
    public void updateDrawState(TextPaint textpaint) {
        // The base call applies the default link color and underline first, so the color and
        // underline set next override it.
        super.updateDrawState(textpaint);
        textpaint.setColor(activity.getResources().getColor(com.daldato.optimizer.module.familyguard.R.color.dxsdk_font_blue));
        // 删除下划线
        textpaint.setUnderlineText(false);
    }

    // 自身跳转到意见反馈
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.launchActivity(intent);
    }
}
