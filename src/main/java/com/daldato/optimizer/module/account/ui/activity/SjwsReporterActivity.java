package com.daldato.optimizer.module.account.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.StatsReader;

/**
 * The security report: days protected, blocked messages and calls, and processes stopped.
 */
public class SjwsReporterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatsReader stats = new StatsReader(this);
        TextView text = new TextView(this);
        text.setText(getString(R.string.misc_reporter_count, stats.getCheckInDays()) + "\n" + stats.getFirstCount() + " / "
                + stats.getSecondCount() + " / " + stats.getCountN());
        setContentView(text);
    }
}
