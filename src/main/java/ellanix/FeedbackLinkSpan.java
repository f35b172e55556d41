/*
 * Draws its text in the text_light_blue colour without underline and, when tapped, opens the
 * feedback screen through the host activity's launchActivity.
 */
package ellanix;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldato.optimizer.module.familyguard.guardself.GuardSelfInstructionsActivity;
import com.daldato.optimizer.module.feedback.FeedbackActivity;

public class FeedbackLinkSpan extends ClickableSpan {
	final GuardSelfInstructionsActivity activity;
	public FeedbackLinkSpan(GuardSelfInstructionsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void updateDrawState(TextPaint ds) {
		// super applies the default link styling first; the two lines after it override colour and
		// underline.
		super.updateDrawState(ds);
		ds.setColor(activity.getResources().getColor(R.color.text_light_blue));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
		Intent feedback = new Intent(activity, FeedbackActivity.class);
		activity.launchActivity(feedback);
	}
}
