package com.daldato.optimizer.module.accelerate;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobilesecurity.intl.R;

import ellanix.BaseActivity;
import ellanix.TaskExecutor;
import ellanix.TtsEngineRunnable;

/**
 * Tells the user how to leave spoken feedback while the accessibility service is set up; when the
 * guide closes, the text-to-speech engine it left running is stopped (TtsEngineRunnable).
 */
public class TalkGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.acc_talk_guide);
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskExecutor.getInstance().executeBkg(new TtsEngineRunnable(this));
    }
}
