/*
 * Lets the user correct the recorded used data for one SIM card and, when idle monitoring is on,
 * the idle amount as well. loadValues runs on create and on every resume. It reads index 1 and,
 * when idle monitoring is on, index 3 of the card's flow records, and shows them in MB with two
 * decimals. saveValues needs a non-empty used field, and a non-empty idle field when that is on.
 * It rounds each value to two decimals, converts it to bytes, writes it through updateRecord or
 * deleteRecord and reports a stat. The activity finishes only when saving succeeds.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.NetflowHelper;
import ellanix.MobileDataManagerClient;
import ellanix.ViewCapture;
import ellanix.SizeFormatter3;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

import java.util.List;

public class NetFlowMonitorUsedActivity extends BaseActivity implements View.OnClickListener,
        ActionCallback {
    EditText usedEdit = null;
    ViewGroup overrideContainer = null;
    EditText overrideEdit = null;
    Button saveButton = null;
    boolean overrideEnabled = false;
    private int cardIndex = 0;
    private MobileDataManagerClient netFlowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_net_flow_monitor_used_activity_01ae);

        cardIndex = IntentExtrasReader.getIntExtra(getIntent(), "extra.netflow.card", 0);
        ViewCapture.setCaptureEnabled(this, false);
        ActionBarUtils.setupActionBar(this, R.id.titlebar, R.string.nf_net_flow_monitor_used_activity_0827,
                this);

        netFlowManager = MobileDataManagerClient.getInstance(this);
        bindViews();
        loadValues();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadValues();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            if (saveValues()) {
                finish();
            }
        }
    }

    private void bindViews() {
        usedEdit = (EditText) findViewById(R.id.nf_net_flow_monitor_used_activity_06da);
        // The container is looked up with the package screen's id, so this layout must use that
        // id.
        overrideContainer = (ViewGroup) findViewById(R.id.nf_net_flow_monitor_package_activity_06cb);
        overrideEdit = (EditText) findViewById(R.id.nf_net_flow_monitor_used_activity_06db);
        saveButton = (Button) findViewById(R.id.nf_net_flow_monitor_used_activity_06dc);
        saveButton.setOnClickListener(this);
    }

    private void loadValues() {
        overrideEnabled = NetflowHelper.isIdleMonitorEnabled(this, cardIndex);
        overrideContainer.setVisibility(overrideEnabled ? View.VISIBLE : View.GONE);
        // Both stay -1 when there is no record list; the idle value stays -1 whenever idle
        // monitoring is off.
        long used = -1L;
        long override = -1L;
        List<?> records = netFlowManager.getFlowRecords(cardIndex);
        if (records != null) {
            used = (Long) records.get(1);
            if (overrideEnabled) {
                override = (Long) records.get(3);
            }
        }
        // Bytes become float MB, for example 157,286,400 bytes gives 150.0.
        usedEdit.setText(SizeFormatter3.format(used / 1024f / 1024f, 2));
        if (overrideEnabled) {
            overrideEdit.setText(SizeFormatter3.format(override / 1024f / 1024f, 2));
        }
    }

    private boolean saveValues() {
        String usedString = usedEdit.getText().toString();
        if (usedString.isEmpty()) {
            ToastUtil.show(this, R.string.nf_net_flow_monitor_package_activity_0863, Toast.LENGTH_SHORT);
            return false;
        }

        // Default used only when idle monitoring is off, and then never written.
        String overrideString = "0";
        if (overrideEnabled) {
            overrideString = overrideEdit.getText().toString();
            if (overrideString.isEmpty()) {
                ToastUtil.show(this, R.string.nf_net_flow_monitor_package_activity_0863, Toast.LENGTH_SHORT);
                return false;
            }
        }

        // Rounded to two decimals and then turned into bytes: "1.234" becomes 1.23, and 1.23 ×
        // 1,048,576 truncates to about 1,289,748.
        long used = (long) (parseRounded(usedString, 100) * 1024.0F * 1024.0F);
        netFlowManager.updateRecord(used, cardIndex);
        if (overrideEnabled) {
            long override = (long) (parseRounded(overrideString, 100) * 1024.0F * 1024.0F);
            netFlowManager.deleteRecord(override, cardIndex);
        }

        StatsReporter
                .getInstance(this)
                .report("netmgr", "s_mcdbo", 1);

        return true;
    }

    /**
     * Scales by pow, rounds to an int, then divides as float; with pow 100, 2.345 gives 234.5,
     * rounded to 235, giving 2.35.
     */
    float parseRounded(String num, int pow) {
        return (float) Math.round(SizeFormatter3.parseFloat(num) * pow) / pow;
    }
}
