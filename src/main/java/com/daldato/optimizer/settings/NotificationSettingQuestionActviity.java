/*
 * Shows help text built from an HTML string resource and turns its first two underlined parts into
 * link spans. It also reports a view stat and clears the question tip flag, so the notification
 * settings screen stops showing the new tip after this page has been opened.
 */
package com.daldato.optimizer.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.QuestionFirstLinkSpan;
import ellanix.QuestionSecondLinkSpan;
import ellanix.SettingsHelper;
import ellanix.ActionBarUtils;
import ellanix.StatsReporter;

public class NotificationSettingQuestionActviity extends BaseActivity implements ActionCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_setting_question_activity);
        ActionBarUtils.initTitleBar(this, R.id.button_right_action,
                R.string.notification_question_title, this);

        TextView textView = (TextView) findViewById(R.id.notification_question_content);
        String contentStr = getResources().getString(R.string.notification_question_text);
        // Html.fromHtml turns underline markup into UnderlineSpan objects, and those spans mark
        // where the two links go.
        Spanned formatSpannable = Html.fromHtml(contentStr);
        // Copied into a SpannableString because the spans from fromHtml must be added to a mutable
        // text.
        SpannableString spannable = new SpannableString(formatSpannable);
        UnderlineSpan[] spans = spannable.getSpans(0, spannable.length(), UnderlineSpan.class);
        // Turn the first two underlined parts into clickable links
        if (spans != null && spans[0] != null) {
            int start = spannable.getSpanStart(spans[0]);
            int end = spannable.getSpanEnd(spans[0]);
            // The link span covers the same start and end as the first underline, and the
            // underline stays in place.
            spannable.setSpan(new QuestionFirstLinkSpan(this), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (spans != null && spans[1] != null) {
            int start = spannable.getSpanStart(spans[1]);
            int end = spannable.getSpanEnd(spans[1]);
            spannable.setSpan(new QuestionSecondLinkSpan(this), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        textView.setText(spannable);
        // LinkMovementMethod lets taps on the text reach the link spans set above.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        StatsReporter.getInstance(this).reportEvent("nf_ctg", "sbq", 1);
        // Clearing the flag here means the settings screen hides the question tip on its next
        // onResume.
        SettingsHelper.setQuestionTipPending(this, false);
    }

    @Override
    public void onFinish() {
        finish();
    }

    private static final String TAG = NotificationSettingQuestionActviity.class
            .getSimpleName();
}
