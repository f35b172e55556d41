package com.daldato.optimizer.module.antispam.bd12321;

import android.os.Bundle;
import android.widget.TextView;

import com.daldato.optimizer.R;

import ellanix.BaseActivity;

/**
 * Tells what happens to a spam SMS once it is reported to the 12321 report service; opened from
 * the report state on the spam SMS detail screen.
 */
public class EventDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.spam_sms_event_details);
        TextView text = new TextView(this);
        text.setText(R.string.spam_sms_event_details_text);
        setContentView(text);
    }
}
