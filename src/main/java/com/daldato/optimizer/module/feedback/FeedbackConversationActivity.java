package com.daldato.optimizer.module.feedback;

import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;
import ellanix.FeedbackConversationFragment;

/**
 * One feedback topic's messages and the box to add one (extra "topic_id").
 */
public class FeedbackConversationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FeedbackConversationFragment()).commit();
        }
    }
}
