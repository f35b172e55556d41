package com.daldato.optimizer.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.optimizer.R;

import java.util.ArrayList;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.FeedbackRequestManager;
import ellanix.ReplyCallback;
import ellanix.ReplyEntry;
import ellanix.ToastUtil;
import ellanix.TopicEntry;

/**
 * Writes a new feedback topic and sends it; on success the screen closes with RESULT_OK, so the
 * list reloads. With the extra "report_submit_of_policy_platform" the topic is filed under the
 * category "policy_platform".
 */
public class FeedbackNewTopicActivity extends BaseActivity implements ActionCallback, View.OnClickListener,
        ReplyCallback {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_new_topic_activity);
        ActionBarUtils.setupTitleBar(this, R.id.titlebar, R.string.feedback_title, this);
        content = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = content.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showResToast(this, R.string.feedback_content_tip_empty, Toast.LENGTH_SHORT);
            return;
        }
        v.setEnabled(false);
        String category = getIntent().getBooleanExtra("report_submit_of_policy_platform", false)
                ? "policy_platform" : "";
        FeedbackRequestManager.getInstance(this).submitTopic(0, new TopicEntry(category, text), this);
    }

    @Override
    public void onReplies(int id, final int result, ArrayList<ReplyEntry> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    findViewById(R.id.feedback_send_button).setEnabled(true);
                    ToastUtil.showResToast(FeedbackNewTopicActivity.this, R.string.feedback_net_error,
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onFinish() {
        finish();
    }
}
