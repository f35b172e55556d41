package ellanix;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.daldato.optimizer.module.antispam.SpamSmsDetailActivity;
import com.daldato.optimizer.module.antispam.bd12321.EventDetailsActivity;

public class EventDetailsSpan extends ClickableSpan {
    final SpamSmsDetailActivity this$0;

    public EventDetailsSpan(SpamSmsDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.text.style.ClickableSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint ds) {
        // The superclass call sets the default link color and underline first, so the two lines
        // after it override them.
        super.updateDrawState(ds);
        ds.setColor(SpamSmsDetailActivity.getAppResources(this.this$0).getColor(R.color.event_details_color));
        ds.setUnderlineText(false);
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View widget) {
        Intent intent = new Intent();
        intent.setClass(this.this$0, EventDetailsActivity.class);
        // The explicit intent is started through the activity's own launchActivity method.
        this.this$0.launchActivity(intent);
        ActionStatsReporter.reportSec(this.this$0);
    }
}
