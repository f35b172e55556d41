/*
 * Shows the instruction text and makes everything after its last full-width comma '，' clickable
 * through a FamilyGuardFeedbackSpan.
 */
package com.daldato.optimizer.module.familyguard.guardfamily;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.FamilyGuardFeedbackSpan;
import ellanix.FamilyGuardInstructionsFinishListener;

public class FamilyGuardInstructionsActivity extends BaseActivity {
    private TextView instructionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_fg_instructions);

        initViews();
    }

    private void initViews() {
        ActionBarUtils.setupActionBar(this, R.id.title, R.string.fg_instructions_title, new FamilyGuardInstructionsFinishListener(this));
        instructionsView = (TextView) findViewById(R.id.instructionsView);
        String instructions = getString(R.string.fg_instructions);
        // The span runs from just after the last '，' to the end. For "abc，def" start is 4 and end
        // is 7, covering "def"; with no '，' lastIndexOf gives -1, so start is 0 and the whole text
        // becomes clickable.
        int start = instructions.lastIndexOf('，') + 1;
        int end = instructions.length();
        SpannableString ss = new SpannableString(instructions);
        ss.setSpan(new FamilyGuardFeedbackSpan(this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        instructionsView.setText(ss);
        // LinkMovementMethod is set so that taps on the span reach its click handler.
        instructionsView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
