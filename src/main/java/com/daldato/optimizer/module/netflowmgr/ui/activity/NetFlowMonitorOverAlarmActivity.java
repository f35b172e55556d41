/*
 * Settings screen for two data alarms on one SIM card: a day-limit alarm and a month-percent
 * alarm, plus a choice of the month-beyond type. onCreate binds views and reads the card index and
 * stored limits once. Each onResume rebuilds switch states, row visibility and summaries from the
 * data manager and NetflowHelper. Turning on an alarm whose stored value is zero opens the
 * seek-bar dialog instead. While the package value is unset or correction is inactive, clicks on
 * the switches lead to the package or location screen. The dialogs' save, seek and item listeners
 * are separate classes that receive this activity. Static methods expose the card index, the
 * enable setters, the summary refresh and the option values.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.PreferenceChangeListener;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.NetflowHelper;
import ellanix.MobileDataManagerClient;
import ellanix.NetCorrectHelper;
import ellanix.LimitSaveListener;
import ellanix.LimitSeekListener;
import ellanix.PercentSaveListener;
import ellanix.PercentSeekListener;
import ellanix.TypeItemClickListener;
import ellanix.AlertDialogBuilder;
import ellanix.SizeFormatter;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NetFlowMonitorOverAlarmActivity extends BaseActivity implements View.OnClickListener, PreferenceChangeListener,
        ActionCallback {
    /**
     * Maps a stored type value to a position in typeNames: 5 gives index 0, 3 gives 1 and 4 gives
     * 2; any other value falls back to 0. The string array must use the same order.
     */
    private static final int[] optionValues = { 5, 3, 4 };

    private DxPreference enablePreference;
    private DxPreference typePreference;
    private DxPreference limitPreference;
    private DxPreference percentEnablePreference;
    private DxPreference percentPreference;

    /**
     * Stored alarm values, reloaded in refreshSummaries; zero makes enabling open the dialog
     * first.
     */
    private int limitValue;
    private int percentValue;

    private String[] typeNames;
    private MobileDataManagerClient netFlowManager;
    private int cardIndex;
    private View limitContainer;
    private View percentContainer;
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, whose findViewById calls depend on it.
        setContentView(R.layout.nf_net_flow_monitor_over_alarm_activity_0191);
        inflater = LayoutInflater.from(this);
        bindViews();
        // loadSettings sets netFlowManager and cardIndex, which onResume's refreshToggles needs;
        // onCreate always runs before onResume.
        loadSettings();
    }

    private void bindViews() {
        ActionBarUtils.setupActionBar(this, R.id.nf_net_flow_monitor_over_alarm_activity_0638, R.string.nf_net_flow_monitor_over_alarm_activity_08c9, this);

        enablePreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_0639);
        limitContainer = findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063a);
        limitPreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063b);
        limitPreference.setOnClickListener(this);

        percentEnablePreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063c);
        percentContainer = findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063d);
        percentPreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063e);
        percentPreference.setOnClickListener(this);

        typePreference = (DxPreference) findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_063f);
        typePreference.setOnClickListener(this);
    }

    private void loadSettings() {
        // Card 0 is used when the extra is missing.
        cardIndex = IntentExtrasReader.getIntExtra(getIntent(), "extra.netflow.card", 0);
        netFlowManager = MobileDataManagerClient.getInstance(this);

        limitValue = NetflowHelper.getDayAlarmLimit(this, cardIndex);
        percentValue = NetflowHelper.getMonthAlarmLimit(this, cardIndex);

        typeNames = getResources().getStringArray(R.array.nf_net_flow_monitor_over_alarm_activity_001b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshSummaries runs second and reloads limitValue and percentValue from storage.
        refreshToggles();
        refreshSummaries();
    }

    private void refreshToggles() {
        // Flow over limit
        boolean overDayLimitEnabled = netFlowManager.isAlarmOverDayLimit(cardIndex);
        enablePreference.setChecked(overDayLimitEnabled);
        enablePreference.setSummary(getString(overDayLimitEnabled ? R.string.nf_net_flow_monitor_over_alarm_activity_064e : R.string.nf_net_flow_monitor_over_alarm_activity_064d));
        enablePreference.setOnPrefenceChangeListener(this);
        // The limit row and its container are shown only while the day alarm is on.
        limitPreference.setVisibility(overDayLimitEnabled ? View.VISIBLE : View.GONE);
        limitContainer.setVisibility(overDayLimitEnabled ? View.VISIBLE : View.GONE);

        // Flow percent
        boolean overMonthLimitEnabled = netFlowManager.isAlarmOverMonthLimit(cardIndex);
        percentEnablePreference.setChecked(overMonthLimitEnabled);
        percentEnablePreference.setSummary(getString(overMonthLimitEnabled ? R.string.nf_net_flow_monitor_over_alarm_activity_064e : R.string.nf_net_flow_monitor_over_alarm_activity_064d));
        percentEnablePreference.setOnPrefenceChangeListener(this);
        percentPreference.setVisibility(overMonthLimitEnabled ? View.VISIBLE : View.GONE);
        percentContainer.setVisibility(overMonthLimitEnabled ? View.VISIBLE : View.GONE);

        // When correction is active and the package value is nonzero, the switches lose their
        // click listeners, so only onPreferenceChange handles them; otherwise a click goes through
        // onClick and may leave for another screen.
        if (NetCorrectHelper.isNetCorrectActive(this, cardIndex)
                && NetCorrectHelper.getNetCorrectValue(this, 0, cardIndex) != 0L) {
            enablePreference.setOnClickListener(null);
            percentEnablePreference.setOnClickListener(null);
        } else {
            enablePreference.setOnClickListener(this);
            percentEnablePreference.setOnClickListener(this);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == limitPreference) {
            showLimitDialog(limitValue, 1);
        } else if (v == percentEnablePreference || v == enablePreference) {
            // A zero package value leads to the package screen first. A nonzero value with
            // inactive correction leads to the location screen. Otherwise the switch states are
            // reloaded. openActivity adds no card extra to the intent.
            if (NetCorrectHelper.getNetCorrectValue(this, 0, cardIndex) == 0L) {
                openActivity(NetFlowMonitorPackageActivity.class);
            } else if (!NetCorrectHelper.isNetCorrectActive(this, cardIndex)) {
                openActivity(NetFlowMonitorLocationActivity.class);
            } else {
                refreshToggles();
            }
        } else if (v == percentPreference) {
            showLimitDialog(percentValue, 2);
        } else if (v == typePreference) {
            showTypeDialog();
        }
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object newValue) {
        // newValue must be a Boolean, or the cast throws.
        boolean enabled = ((Boolean) newValue).booleanValue();
        if (preference == enablePreference) {
            // Enabling with no stored limit opens the limit dialog and puts the switch back to off
            // instead of saving.
            if (enabled && limitValue == 0) {
                showLimitDialog(limitValue, 1);
                enablePreference.setChecked(!enabled);
            } else {
                // Any other change is saved at once through setLimitEnabled.
                setLimitEnabled(enabled);
            }
        } else if (preference == percentEnablePreference) {
            // Same rule as the day alarm, using the percent value and dialog type 2.
            if (enabled && percentValue == 0) {
                showLimitDialog(percentValue, 2);
                percentEnablePreference.setChecked(!enabled);
            } else {
                setPercentEnabled(enabled);
            }
        }
    }

    private void openActivity(Class<?> cls) {
        launchActivity(new Intent(this, cls));
    }

    /**
     * limitType 1 is the day limit and 2 the month percent; any other value leaves the dialog with
     * no title, save button or seek listener.
     */
    private void showLimitDialog(int currentValue, final int limitType) {
        final DecimalFormat format = new DecimalFormat("0.#");
        // Bytes become whole MB by integer division, for example 1,610,612,736 bytes gives 1536
        // MB.
        long totalFlowMB = NetCorrectHelper.getNetCorrectValue(this, 0, cardIndex) / 1024L / 1024L;

        // currentValue is a percentage of the package; for example 10 with 1536 MB gives 153.6 MB.
        float defValue = (float) (currentValue * totalFlowMB * 0.01);

        View container = inflater.inflate(R.layout.nf_net_flow_monitor_over_alarm_activity_01a8, null);
        final TextView limitText = (TextView) container.findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_06b7);
        final TextView totalText = (TextView) container.findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_06b8);
        final SeekBar limitBar = (SeekBar) container.findViewById(R.id.nf_net_flow_monitor_over_alarm_activity_06b9);

        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setContentView(container);
        // The seek bar runs from 0 to 100.
        limitBar.setMax(100);
        if (limitType == 1) {
            // For the day limit, the progress, the shown value and defValue are all doubled: a
            // stored 10 with 1536 MB gives progress 20 and 307.2 MB.
            currentValue = 2 * currentValue;
            dialog.setTitle(R.string.nf_net_flow_monitor_over_alarm_activity_0897);
            dialog.setPositiveButton(R.string.nf_net_flow_monitor_over_alarm_activity_04e7, new LimitSaveListener(this, limitBar));
            limitBar.setOnSeekBarChangeListener(new LimitSeekListener(this, totalFlowMB, limitText, format, totalText));
            defValue *= 2.0F;
        } else if (limitType == 2) {
            dialog.setTitle(R.string.nf_net_flow_monitor_over_alarm_activity_0898);
            dialog.setPositiveButton(R.string.nf_net_flow_monitor_over_alarm_activity_04e7, new PercentSaveListener(this, limitBar));
            limitBar.setOnSeekBarChangeListener(new PercentSeekListener(this, totalFlowMB, limitText, format, totalText));
        }

        dialog.setNegativeButton(R.string.nf_net_flow_monitor_over_alarm_activity_04a7, null);

        // totalText shows currentValue after any doubling; the DecimalFormat is not used here and
        // only goes to the seek listeners.
        totalText.setText(getString(R.string.nf_net_flow_monitor_over_alarm_activity_0890, currentValue));
        limitText.setText(getString(R.string.nf_net_flow_monitor_over_alarm_activity_0891, defValue));

        // The listener is attached before setProgress, so a nonzero starting value reaches
        // onProgressChanged with fromUser false.
        limitBar.setProgress(currentValue);
        dialog.show();
    }

    private void showTypeDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.nf_net_flow_monitor_over_alarm_activity_08c3);
        // Preselects the row that matches the stored type.
        int selectedIndex = indexOfOption(NetflowHelper.getMonthBeyondType(this, cardIndex));

        // Each row is a one-key map whose "name" entry is bound to the row's text view.
        ArrayList<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
        final int len = typeNames.length;
        for (int i = 0; i < len; i++) {
            Map<String, String> item = new HashMap<String, String>();
            item.put("name", typeNames[i]);
            itemList.add(item);
        }

        SimpleAdapter itemAdapter = new SimpleAdapter(this, itemList, R.layout.nf_net_flow_monitor_over_alarm_activity_00c1, new String[] { "name" },
                new int[] { R.id.nf_net_flow_monitor_over_alarm_activity_02b9 });

        // The click listener gets the dialog so it can act on it after a choice.
        dialog.setSingleChoiceAdapter(itemAdapter, selectedIndex).setOnItemClickListener(
                new TypeItemClickListener(this, dialog));
        dialog.show();
    }

    private void refreshSummaries() {
        int index = indexOfOption(NetflowHelper.getMonthBeyondType(this, cardIndex));
        typePreference.setSummary(typeNames[index]);

        // Reloading here lets values saved by the dialogs show up when this method runs again.
        limitValue = NetflowHelper.getDayAlarmLimit(this, cardIndex);
        percentValue = NetflowHelper.getMonthAlarmLimit(this, cardIndex);

        // With a zero day limit the summary formats 0; otherwise it formats the stored threshold,
        // not limitValue.
        long limit = NetflowHelper.getDayAlarmThreshold(this, cardIndex);
        if (limitValue == 0) {
            limitPreference.setSummary(String.valueOf(SizeFormatter.formatSize(limitValue)));
        } else {
            limitPreference.setSummary(String.valueOf(SizeFormatter.formatSize(limit)));
        }

        if (percentValue == 0) {
            // Both branches give "N%", so zero shows as "0%".
            percentPreference.setSummary("0%");
        } else {
            percentPreference.setSummary(percentValue + "%");
        }
    }

    /**
     * Linear search where the first match wins; unknown values give index 0.
     */
    private int indexOfOption(int value) {
        for (int i = 0; i < optionValues.length; i++) {
            if (value == optionValues[i]) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Saves the day-alarm flag through the data manager, then updates the switch, its summary and
     * the limit row's visibility.
     */
    private void setLimitEnabled(boolean enabled) {
        enablePreference.setChecked(enabled);
        netFlowManager.setAlarmOverDayLimit(enabled, cardIndex);
        enablePreference.setSummary(getString(enabled ? R.string.nf_net_flow_monitor_over_alarm_activity_064e : R.string.nf_net_flow_monitor_over_alarm_activity_064d));
        limitPreference.setVisibility(enabled ? View.VISIBLE : View.GONE);
        limitContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Same as setLimitEnabled for the month-percent alarm and its rows.
     */
    private void setPercentEnabled(boolean enabled) {
        percentEnablePreference.setChecked(enabled);
        netFlowManager.setAlarmOverMonthLimit(enabled, cardIndex);
        percentEnablePreference.setSummary(getString(enabled ? R.string.nf_net_flow_monitor_over_alarm_activity_064e : R.string.nf_net_flow_monitor_over_alarm_activity_064d));
        percentPreference.setVisibility(enabled ? View.VISIBLE : View.GONE);
        percentContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Static entry points run the private setters and refresh on a given activity and read its
     * card index.
     */
    public static int getCardIndex(NetFlowMonitorOverAlarmActivity activity) {
        return activity.cardIndex;
    }

    public static void applyLimitEnabled(NetFlowMonitorOverAlarmActivity activity, boolean enabled) {
        activity.setLimitEnabled(enabled);
    }

    public static void refreshSummariesOf(NetFlowMonitorOverAlarmActivity activity) {
        activity.refreshSummaries();
    }

    public static void applyPercentEnabled(NetFlowMonitorOverAlarmActivity activity, boolean enabled) {
        activity.setPercentEnabled(enabled);
    }

    /**
     * Returns the array itself, so a caller writing to it changes what indexOfOption matches.
     */
    public static int[] getOptionValues() {
        return optionValues;
    }
}
