/*
 * Editor for one SIM card's data package: the package size in MB, a value from 1 to 31 stored as
 * the balance day, and an optional idle-time package with its own MB size and time range.
 * loadValues fills the fields from storage in onCreate and again in every onResume, which replaces
 * unsaved edits. saveSettings checks the inputs, rebases the used and idle records in the data
 * manager on the new sizes, and stores every value. It then finishes and either opens the location
 * screen or shows a toast. The time dialog's listener writes back through setTimeRangeOf.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.billguard.view.TimePickerView;

import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.BillGuardPrefs;
import ellanix.EventReporter;
import ellanix.NetflowHelper;
import ellanix.MobileDataManagerClient;
import ellanix.NetFlowDataCache;
import ellanix.NetCorrectHelper;
import ellanix.NetFlowTimeListener;
import ellanix.BillDateUtils;
import ellanix.NetflowStatReporter;
import ellanix.AlertDialogBuilder;
import ellanix.ActivityStatsTracker;
import ellanix.ViewCapture;
import ellanix.SizeFormatter3;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;
import ellanix.ToastUtil;

import java.util.List;

public class NetFlowMonitorPackageActivity extends BaseActivity implements View.OnClickListener,
        ActionCallback {
    private EditText amountEdit;
    private EditText warningEdit;
    private Button saveButton;
    /**
     * Changed only in memory by clicks; it is stored only when saving, and reset from storage by
     * each loadValues.
     */
    boolean limitEnabled = false;
    /**
     * Read once in onCreate; saveSettings compares the new balance day with it to decide whether
     * to clear the cache.
     */
    private long originalWarning = 1L;
    /**
     * Set on each loadValues, so a toast after saving reports a changed amount compared with the
     * last load.
     */
    private String originalAmountText = null;
    private ViewGroup limitContainer = null;
    private DxPreference enablePreference = null;
    private EditText secondAmountEdit = null;
    private DxPreference timePreference = null;
    /**
     * Stays -1 until loadValues copies in the stored idle range.
     */
    private int startHour = -1;
    private int startMinute = -1;
    private int endHour = -1;
    private int endMinute = -1;
    private int cardIndex = 0;
    private MobileDataManagerClient netFlowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nf_net_flow_monitor_package_activity_01ac);
        cardIndex = IntentExtrasReader.getIntExtra(getIntent(), "extra.netflow.card", 0);
        EventReporter.report(this, 32, 0);
        EventReporter.report(this, 17, 2);
        ViewCapture.setCaptureEnabled(this, false);
        ActionBarUtils.setupActionBar(this, R.id.titlebar, R.string.nf_net_flow_monitor_package_activity_08cd, this);

        netFlowManager = MobileDataManagerClient.getInstance(this);
        // Read before bindViews, so it keeps the value from creation time even though onResume
        // reloads the fields.
        originalWarning = NetflowHelper.getGprsBalanceDay(this, cardIndex);

        // Views must be bound before loadValues fills them; listeners are attached only after the
        // fields hold stored values.
        bindViews();
        loadValues();
        bindListeners();

        NetflowStatReporter.handleIntentStat(this, getIntent());
        ActivityStatsTracker.track(this);
    }

    private void loadValues() {
        long limitBytes = NetCorrectHelper.getNetCorrectValue(this, 0, cardIndex);
        // Integer division to whole MB; a negative stored value leaves the field empty instead.
        long amount = limitBytes / 1024L / 1024L;
        long warning = NetflowHelper.getGprsBalanceDay(this, cardIndex);
        if (limitBytes < 0L) {
            amountEdit.setText("");
        } else {
            amountEdit.setText(String.valueOf(amount));
            Spannable span = amountEdit.getText();
            // Puts the cursor at the end of the filled-in number.
            Selection.setSelection(span, span.length());
        }
        originalAmountText = amountEdit.getText().toString();
        warningEdit.setText(String.valueOf(warning));

        // The save button gets a different label while correction is inactive, because saving then
        // leads on to the location screen.
        if (!NetCorrectHelper.isNetCorrectActive(this, cardIndex)) {
            saveButton.setText(R.string.nf_net_flow_monitor_package_activity_04e4);
        }

        limitEnabled = NetflowHelper.isIdleMonitorEnabled(this, cardIndex);
        enablePreference.setChecked(limitEnabled);

        // The sign check runs on the stored byte value before the MB conversion, so a negative
        // counter leaves the field empty.
        long counterBytes = NetCorrectHelper.getNetCorrectCounter(this, 0, cardIndex);
        amount = counterBytes / 1024L / 1024L;
        String secondAmountText = counterBytes >= 0L ? Long.toString(amount) : "";
        secondAmountEdit.setText(secondAmountText);

        // The list must hold four Integers in the order start hour, start minute, end hour, end
        // minute.
        List<?> range = NetflowHelper.getIdleTimeRange(this, cardIndex);
        setTimeRange((Integer) range.get(0), (Integer) range.get(1), (Integer) range.get(2), (Integer) range.get(3));

        // The idle rows are shown only while idle monitoring is on.
        limitContainer.setVisibility(limitEnabled ? View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        saveButton.setOnClickListener(this);
        enablePreference.setOnClickListener(this);
        timePreference.setOnClickListener(this);
    }

    private void bindViews() {
        amountEdit = (EditText) findViewById(R.id.nf_net_flow_monitor_package_activity_06c8);
        warningEdit = (EditText) findViewById(R.id.nf_net_flow_monitor_package_activity_06c9);
        saveButton = (Button) findViewById(R.id.nf_net_flow_monitor_package_activity_06ce);

        limitContainer = (ViewGroup) findViewById(R.id.nf_net_flow_monitor_package_activity_06cb);
        enablePreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_package_activity_06ca);
        secondAmountEdit = (EditText) findViewById(R.id.nf_net_flow_monitor_package_activity_06cc);
        timePreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_package_activity_06cd);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadValues();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            saveSettings();
        } else if (v == enablePreference) {
            // Flips the flag and visibility only; nothing is stored until saveSettings.
            limitEnabled = !limitEnabled;
            enablePreference.setChecked(limitEnabled);
            limitContainer.setVisibility(limitEnabled ? View.VISIBLE : View.GONE);
        } else if (v == timePreference) {
            showTimeDialog();
        }
    }

    static public void setTimeRangeOf(NetFlowMonitorPackageActivity that, int startHour, int startMinute, int endHour, int endMinute) {
        that.setTimeRange(startHour, startMinute, endHour, endMinute);
    }

    /**
     * Both the time dialog, through setTimeRangeOf, and loadValues feed this method, which also
     * rewrites the summary.
     */
    private void setTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        String period = BillDateUtils
                .formatTimeRange(startHour, startMinute, endHour, endMinute);
        timePreference.setSummary(period);
    }

    private void saveSettings() {
        String amountInput = amountEdit.getText().toString();
        String warningInput = warningEdit.getText().toString();
        // If either required field is empty, a toast is shown and nothing is saved.
        if (amountInput.isEmpty() || warningInput.isEmpty()) {
            ToastUtil.show(this, R.string.nf_net_flow_monitor_package_activity_0863, Toast.LENGTH_SHORT);
            return;
        }

        int amount = SizeFormatter3.parseInt(amountInput);
        int warning = SizeFormatter3.parseInt(warningInput);
        // The package must be 0 to 1,000,000 MB and the balance day 1 to 31.
        if (amount > 1000000 || amount < 0 || warning > 31 || warning < 1) {
            ToastUtil.show(this, R.string.nf_net_flow_monitor_package_activity_0862, Toast.LENGTH_SHORT);
            return;
        }

        // Stays -1 and unused when idle monitoring is off.
        long amountSecond = -1L;
        if (limitEnabled) {
            String rateInput = secondAmountEdit.getText().toString();
            if (rateInput.isEmpty()) {
                ToastUtil.show(this, R.string.nf_net_flow_monitor_package_activity_0863, Toast.LENGTH_SHORT);
                return;
            }
            amountSecond = SizeFormatter3.parseInt(rateInput);
            if (amountSecond > 1000000L || amountSecond < 0L) {
                ToastUtil.show(this, R.string.nf_net_flow_monitor_package_activity_0862, Toast.LENGTH_SHORT);
                return;
            }
        }

        long flowNew = -1L;
        // Index 1 of this list is read as the used-flow value and index 3 as the idle value; with
        // no list both stay -1.
        List<?> records = netFlowManager.getFlowRecords(cardIndex);
        if (records != null) {
            flowNew = (Long) records.get(1);
        }

        // The 1024L factor makes the product long, so 1,000,000 MB becomes 1,048,576,000,000 bytes
        // with no int overflow.
        long amountLong = amount * 1024L * 1024L;
        long amountOld = NetCorrectHelper.getNetCorrectValue(this, 0, cardIndex);
        // interval is taken from the recorded value before the rebasing below changes flowNew.
        long interval = amountOld - flowNew;
        // When both the old package and the record are positive, the record is moved to the new
        // package size. For example, an old 1000 MB with 400 recorded has 600 used; a new 1500 MB
        // gives 1500 - 600 = 900.
        if (amountOld > 0L && flowNew > 0L) {
            flowNew = amountLong - (amountOld - flowNew);
        }
        // A positive result updates the record. Otherwise the record becomes the new size minus
        // interval, but only when interval is positive and smaller than the new size. In any other
        // case the record is left alone.
        if (flowNew > 0L) {
            netFlowManager.updateRecord(flowNew, cardIndex);
        } else if (amountLong > interval && interval > 0L) {
            netFlowManager.updateRecord(amountLong - interval, cardIndex);
        }

        NetCorrectHelper.saveNetCorrectValue(this, amountLong, 0, cardIndex);
        NetCorrectHelper.setLastNetCorrectTime(this, amountLong, cardIndex);

        NetflowHelper.setGprsBalanceDay(this, warning, cardIndex);
        if (!BillGuardPrefs.isMaliceAlarmToolThresholdSet(this)) {
            // Set only once: 10% of the package in MB, rounded up, for example 1536 becomes
            // ceil(153.6) = 154.
            BillGuardPrefs.setMaliceAlarmToolThreshold(this,
                    Long.valueOf((long) Math.ceil(amount * 10 / 100.0)));
        }
        // A changed balance day clears the cached data and reactivates the data manager.
        if (originalWarning != warning) {
            NetFlowDataCache.clear();
            MobileDataManagerClient.getInstance(this).activate();
        }

        if (limitEnabled) {
            // Idle package MB converted to bytes.
            long rate = 1024L * (1024L * amountSecond);
            long limitLast = -1L;
            if (records != null) {
                limitLast = (Long) records.get(3);
            }
            long counter = NetCorrectHelper.getNetCorrectCounter(this, 0, cardIndex);
            long diff = counter - limitLast;
            // Same rebasing as the used record, using index 3 and the stored idle counter; the
            // result goes to deleteRecord.
            if (counter > 0L && limitLast > 0L) {
                limitLast = rate - (counter - limitLast);
            }

            if (limitLast > 0L) {
                netFlowManager.deleteRecord(limitLast, cardIndex);
            } else if (rate > diff && diff > 0L) {
                netFlowManager.deleteRecord(rate - diff, cardIndex);
            }

            // The idle size and time range are stored only while enabled; the enabled flag itself
            // is always stored.
            NetCorrectHelper.saveNetCorrectCounter(this, rate, 0, cardIndex);

            NetflowHelper.setIdleTimeRange(this, startHour, startMinute, endHour, endMinute, cardIndex);
        }
        NetflowHelper.setIdleMonitorEnabled(this, limitEnabled, cardIndex);

        setResult(Activity.RESULT_OK);
        // finish does not return, so the code below still runs and may launch the next screen.
        finish();

        // With correction inactive the flow continues to the location screen for this card;
        // otherwise a toast is shown if the amount text differs from the loaded one.
        if (!NetCorrectHelper.isNetCorrectActive(this, cardIndex)) {
            Intent intent = new Intent(this, NetFlowMonitorLocationActivity.class);
            intent.putExtra("extra.netflow.card", cardIndex);
            launchActivity(intent);
        } else {
            if ((originalAmountText != null)
                    && (amountInput != null)
                    && (!originalAmountText.equals(amountInput))) {
                ToastUtil
                        .show(this, R.string.nf_net_flow_monitor_package_activity_082a, 0);
            }
        }
    }

    private void showTimeDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.nf_net_flow_monitor_package_activity_07df);

        View content = dialog.inflate(R.layout.nf_net_flow_monitor_package_activity_0016);
        TimePickerView startTimePicker = (TimePickerView) content
                .findViewById(R.id.nf_net_flow_monitor_package_activity_00a9);
        TimePickerView endTimePicker = (TimePickerView) content
                .findViewById(R.id.nf_net_flow_monitor_package_activity_00ab);
        // The pickers start from the current range, which is -1 if loadValues has not set it.
        startTimePicker.setTime(startHour, startMinute);
        endTimePicker.setTime(endHour, endMinute);
        dialog.setPositiveButton(R.string.nf_net_flow_monitor_over_alarm_activity_04e7, new NetFlowTimeListener(this, startTimePicker, endTimePicker));
        dialog.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);
        dialog.show();
    }
}
