package com.daldato.optimizer.module.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldato.optimizer.R;

/**
 * The input row under a feedback conversation: the text box and the send button.
 */
public class FeedbackConversationBottomBar extends LinearLayout {

    public FeedbackConversationBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditText getContentView() {
        return (EditText) findViewById(R.id.feedback_content);
    }

    /** Hides the keyboard. */
    public void collapse() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void clearContent() {
        getContentView().setText("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getContentView().setEnabled(enabled);
        findViewById(R.id.feedback_send_button).setEnabled(enabled);
    }
}
