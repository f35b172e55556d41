package com.daldato.optimizer.module.familyguard.guardself;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.ui.DxTitleBar;

import ellanix.BaseActivity;
import ellanix.FeedbackLinkSpan;
import ellanix.GuardSelfInstructionsCloser;

/**
 * How self guard works. The last sentence links to feedback.
 */
public class GuardSelfInstructionsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guard_self_instructions_activity);
        DxTitleBar titleBar = (DxTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleText(R.string.guard_self_instructions_title);
        titleBar.setActionCallback(new GuardSelfInstructionsCloser(this));
        TextView instructionsView = (TextView) findViewById(R.id.content);
        String instructions = getString(R.string.guard_self_instructions);
        String link = getString(R.string.guard_self_instructions_feedback);
        SpannableString text = new SpannableString(instructions + link);
        text.setSpan(new FeedbackLinkSpan(this), instructions.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionsView.setText(text);
        instructionsView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
