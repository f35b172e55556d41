package com.daldato.optimizer.module.feedback;

import android.os.Bundle;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.FeedbackListFragment;

/**
 * Feedback: the user's feedback topics with their replies, and the button for a new topic
 * (FeedbackListFragment, which also reads the extra "extra.from").
 */
public class FeedbackActivity extends BaseActivity implements ActionCallback
{
    private static final String TAG_LIST = "feedback_list";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.feedback_title, this);
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new FeedbackListFragment(), TAG_LIST).commit();
        }
    }

    @Override
    public void onFinish()
    {
        finish();
    }
}
