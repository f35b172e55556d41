package com.daldato.optimizer.module.paysecurity.wifiscan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ellanix.BaseActivity;
import ellanix.R;
import ellanix.WifiCheckRequest;

/**
 * Warns that the Wi-Fi network "extra_wifi_ssid" failed its check ("extra_wifi_question_type":
 * the risk found). Check opens the router check; Ignore closes the warning.
 */
public class WifiAlarmActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_alarm_activity);
        int type = getIntent().getIntExtra("extra_wifi_question_type", 0);
        String ssid = getIntent().getStringExtra("extra_wifi_ssid");
        ((TextView) findViewById(R.id.wifi_alarm_text)).setText(getString(
                type == WifiCheckRequest.RISK_DNS ? R.string.wifi_alarm_dns_risk : R.string.wifi_alarm_risk_of,
                ssid == null ? "" : ssid));
        findViewById(R.id.wifi_alarm_check).setOnClickListener(this);
        findViewById(R.id.wifi_alarm_ignore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wifi_alarm_check) {
            startActivity(new Intent(this, RouterCheckActivity.class));
        }
        finish();
    }
}
