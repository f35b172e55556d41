/*
 * Settings screen for mobile data monitoring of one or two SIM cards, indexed 0 and 1. onCreate
 * reads whether the launch intent asks for two cards, binds the card panels (the second only in
 * that case) and watches the secure mobile_data setting. onResume pulls every switch and summary
 * from the stored helpers and registers two broadcast receivers, which onPause removes. Clicks on
 * a card's entries open a detail screen with the card index as an extra and report a statistic.
 * Switch changes write straight back to the helpers, and every later refresh recomputes the views
 * from those helpers rather than from view state.
 */
package com.daldato.optimizer.module.netflowmgr.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ContentQueryMap;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;

import ellanix.ActionCallback;
import ellanix.ActivityHook;
import ellanix.ActionBarUtils;
import ellanix.BaseActivity;
import ellanix.BillGuardPrefs;
import ellanix.BillInfoHelper;
import ellanix.BroadcastHelper;
import ellanix.FloatWindowSettings;
import ellanix.IntentExtrasReader;
import ellanix.MobileDataManagerClient;
import ellanix.NetCorrectHelper;
import ellanix.NetFlowRefreshReceiver;
import ellanix.NetFlowSettingObserver;
import ellanix.NetFlowUtils;
import ellanix.NetflowHelper;
import ellanix.PreferenceChangeListener;
import ellanix.ProvinceTables;
import ellanix.SizeFormatter2;
import ellanix.SizeFormatter3;
import ellanix.StatsReporter;
import ellanix.UiHandler;
import ellanix.NetFlowWindowCloseReceiver;

import java.util.List;

/**
 * Acts as click listener, preference-change listener and action bar callback for its own views;
 * the callback's onFinish simply finishes the activity.
 */
public class NetFLowMonitorSettingActivity extends BaseActivity implements View.OnClickListener,
        PreferenceChangeListener, ActionCallback, ActivityHook {
    private Resources mRes;

    private DxPreference mNetFlowSwitch;

    private DxPreference mFloatSwitch;

    private ViewGroup mNetFlowDetailGroup;

    private ContentQueryMap mSettingsQueryMap;

    private NetFlowSettingObserver mSettingsObserver;

    private MobileDataManagerClient mNetFlowManager;

    private FloatWindowSettings mFloatWindowManager;

    /**
     * Created when the activity object is constructed and bound to it; registered in onResume and
     * unregistered in onPause, so both receivers only listen while the screen is in the
     * foreground.
     */
    private BroadcastReceiver mWindowClicked = new NetFlowWindowCloseReceiver(this);

    private BroadcastReceiver mMobileDataChanged = new NetFlowRefreshReceiver(this);

    private ViewGroup mPrimaryCard;

    private TextView mPrimaryTitle;

    private DxPreference mPrimaryLocation;

    private DxPreference mPrimaryPkg;

    private DxPreference mPrimaryUsed;

    private DxPreference mPrimarySwitch;

    private DxPreference mAutoSleepSwitch;

    private DxPreference mPrimaryCorrect;

    private ViewGroup mSecondaryCard;

    private TextView mSecondaryTitle;

    private DxPreference mSecondaryLocation;

    private DxPreference mSecondaryPkg;

    private DxPreference mSecondaryUsed;

    private DxPreference mSecondarySwitch;

    private DxPreference mSecondaryAutoSleepSwitch;

    private DxPreference mSecondaryCorrect;

    private DxPreference mFloatSetting;

    public ConnectivityManager mConnManager;

    /**
     * Decides whether the second card's views are bound; while false every mSecondary field stays
     * null, so each use of them is guarded by this flag. It must be set before bindViews runs.
     */
    private boolean mIsDoubleCard = false;

    /**
     * Static accessor giving code outside the class the handler built for this activity.
     */
    public static Handler getHandler(NetFLowMonitorSettingActivity activity) {
        return activity.mHandler;
    }

    private Handler mHandler = new UiHandler(this);

    /**
     * Ignores the message content and rebuilds every card summary and switch state from stored
     * settings.
     */
    @Override
    public void handleMessage(Message msg) {
        refreshSummaries();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netflow_monitor_setting);
        Intent intent = getIntent();
        // Read before bindViews so that the second card is bound or hidden accordingly; an absent
        // extra means one card.
        mIsDoubleCard = IntentExtrasReader.getBooleanExtra(intent, "extra.is_doublecard", false);
        ActionBarUtils.setupActionBar(this, R.id.nfsc_titlebar, R.string.nfs_title, this);
        mRes = getResources();
        mNetFlowManager = MobileDataManagerClient.getInstance(this);
        mFloatWindowManager = FloatWindowSettings.getInstance(this);
        mConnManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        bindViews();
        // init the ContentQueryMap
        ContentResolver resolver = getContentResolver();
        // Queries only the secure settings row named mobile_data; the map is keyed by name, kept
        // updating, and notifies the observer when it changes.
        Cursor settingsCursor = resolver.query(Settings.Secure.CONTENT_URI, null,
                "(" + Settings.System.NAME + "=?)",
                new String[] {
                    "mobile_data"
                }, null);
        // If the query returns no cursor, neither the map nor the observer exists, which onDestroy
        // checks before cleaning up.
        if (settingsCursor != null) {
            mSettingsQueryMap = new ContentQueryMap(settingsCursor, Settings.System.NAME, true,
                    null);
            mSettingsObserver = new NetFlowSettingObserver(this, null);
            mSettingsQueryMap.addObserver(mSettingsObserver);
        }
        // Opening the screen is counted under a separate stat key in two-card mode.
        if (mIsDoubleCard) {
            StatsReporter.getInstance(this).reportStat("netmgr", "s_sps_dc", 1);

        } else {
            StatsReporter.getInstance(this).reportStat("netmgr", "s_sps", 1);

        }
    }

    private void updateNetFlowSwitch(boolean isSet) {
        mNetFlowSwitch.setChecked(isSet);
    }

    /**
     * Syncs only the checked state of each card's alarm switch; enablement and summary are set by
     * refreshOverAlarmSummaries, which calls this last.
     */
    private void refreshAlarmSwitches() {
        boolean isSet = NetCorrectHelper.isNetCorrectSet(this, 0);
        mPrimarySwitch.setChecked(isSet);
        if (mIsDoubleCard) {
            isSet = NetCorrectHelper.isNetCorrectSet(this, 1);
            mSecondarySwitch.setChecked(isSet);
        }
    }

    private void refreshPackageSummaries() {
        String summary = buildCardSummary(0);
        mPrimaryPkg.setSummary(summary);
        if (mIsDoubleCard) {
            summary = buildCardSummary(1);
            mSecondaryPkg.setSummary(summary);
        }
    }

    /**
     * A negative corrected monthly value means no package is configured, giving the normal-set
     * prompt. Otherwise the text is plan label, formatted size, two spaces, balance label, the raw
     * day count and its suffix; a balance of 12 yields the balance label, then 12, then the day
     * suffix.
     */
    private String buildCardSummary(int simType) {
        long month = NetCorrectHelper.getNetCorrectValue(this, 0, simType);
        long balance = NetflowHelper.getGprsBalanceDay(this, simType);
        String summary = null;
        if (month < 0) {
            summary = getString(R.string.nfs_set_normal);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.nfsc_package_plan));
            sb.append(SizeFormatter3.format(month));
            sb.append("  ");
            sb.append(getString(R.string.nfsc_package_balance));
            sb.append(balance);
            sb.append(getString(R.string.nfsc_package_balance_day));
            summary = sb.toString();
        }
        return summary;
    }

    private void refreshUsedSummaries() {
        String summary = buildUsedSummary(0);
        mPrimaryUsed.setSummary(summary);
        // The used entry is clickable only while that card's SIM is ready.
        mPrimaryUsed.setEnabled(NetFlowUtils.isSimReady(this, 0));
        if (mIsDoubleCard) {
            summary = buildUsedSummary(1);
            mSecondaryUsed.setSummary(summary);
            mSecondaryUsed.setEnabled(NetFlowUtils.isSimReady(this, 1));
        }
    }

    /**
     * Takes element 1 of the card's flow records as the used amount; when the client returns null
     * the summary shows a formatted 0.
     */
    private String buildUsedSummary(int simType) {
        List<Long> flows = mNetFlowManager.getFlowRecords(simType);
        long used = 0;
        if (flows != null) {
            used = flows.get(1);
        }
        return getString(R.string.nfsc_used) + SizeFormatter2.format(used);
    }

    /**
     * Single refresh path used by onResume and handleMessage: main switch, package, usage and
     * alarm texts in that order.
     */
    private void refreshSummaries() {
        boolean isOn = NetflowHelper.isNetflowMonitorOn(this);
        updateNetFlowSwitch(isOn);
        refreshPackageSummaries();
        refreshUsedSummaries();
        refreshOverAlarmSummaries();
    }

    /**
     * For each card, an active correction shows its plan on the location entry and enables the
     * alarm switch with the open description; otherwise the location shows the normal-set prompt
     * and the switch is disabled with the need-package text. Checked states are synced at the end
     * by refreshAlarmSwitches.
     */
    private void refreshOverAlarmSummaries() {
        String summary = null;
        boolean enabled;
        boolean isActive;
        if (NetCorrectHelper.isNetCorrectActive(this, 0)) {
            summary = buildPlanSummary(0);
            isActive = NetCorrectHelper.isNetCorrectActive(this, 0);
            if (isActive) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            summary = getString(R.string.nfs_set_normal);
            isActive = true;
            enabled = false;
        }
        mPrimaryLocation.setSummary(summary);
        if (enabled) {
            summary = getString(R.string.nfs_over_open_desc);
        } else {
            if (isActive) {
                summary = getString(R.string.nfs_over_need_set_pkg);
            } else {
                summary = getString(R.string.nfs_over_close_desc, summary);
            }
        }
        mPrimarySwitch.setEnabled(enabled);
        mPrimarySwitch.setSummary(summary);
        // Same steps for card 1, only in two-card mode since its views exist only then.
        if (mIsDoubleCard) {
            if (NetCorrectHelper.isNetCorrectActive(this, 1)) {
                summary = buildPlanSummary(1);
                isActive = NetCorrectHelper.isNetCorrectActive(this, 1);
                if (isActive) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            } else {
                summary = getString(R.string.nfs_set_normal);
                isActive = true;
                enabled = false;
            }
            mSecondaryLocation.setSummary(summary);
            if (enabled) {
                summary = getString(R.string.nfs_over_open_desc);
            } else {
                if (isActive) {
                    summary = getString(R.string.nfs_over_need_set_pkg);
                } else {
                    summary = getString(R.string.nfs_over_close_desc, summary);
                }
            }
            mSecondarySwitch.setEnabled(enabled);
            mSecondarySwitch.setSummary(summary);
        }
        refreshAlarmSwitches();
    }

    /**
     * Builds the period label, a space and the mode label from the two string arrays, indexed by
     * the stored status and mode. For any mode except 2 it appends the entry at the stored flag
     * index from the array that ProvinceTables.vendorArrayIds maps the mode to. Example: mode 0,
     * status 1, flag 3 gives nfs_correct_pls[1], nfs_correct_modes[0] and entry 3 of the mode-0
     * array. Stored values are used directly as indexes, so they must lie within each array.
     */
    private String buildPlanSummary(int simType) {
        int vendor = NetCorrectHelper.getNetCorrectMode(this, simType);
        int period = NetCorrectHelper.getNetCorrectStatus(this, simType);
        int index = NetCorrectHelper.getNetCorrectFlag(this, simType);
        String summary = new StringBuilder().append(mRes.getStringArray(R.array.nfs_correct_pls)[period])
                .append(" ").append(mRes.getStringArray(R.array.nfs_correct_modes)[vendor])
                .toString();
        if (vendor != 2) {
            summary += " "
                    + mRes.getStringArray(ProvinceTables.vendorArrayIds[vendor])[index];
        }
        return summary;
    }

    /**
     * Both card panels use the same child ids, so every lookup is scoped to its wrapper view. Card
     * 0 is always bound; card 1 only in two-card mode, otherwise its wrapper is hidden.
     */
    private void bindViews() {
        mNetFlowSwitch = (DxPreference)findViewById(R.id.nfsc_switch);
        mNetFlowDetailGroup = (ViewGroup)findViewById(R.id.nfsc_detail_wrapper);
        mFloatSwitch = (DxPreference)findViewById(R.id.nfsc_float_switch);
        mFloatSetting = (DxPreference)findViewById(R.id.nfsc_float_setting);
        mFloatSetting.setOnClickListener(this);
        mPrimaryCard = (ViewGroup)findViewById(R.id.primary_card_wrapper);
        mPrimaryTitle = (TextView)mPrimaryCard.findViewById(R.id.card_title);
        mPrimaryLocation = (DxPreference)mPrimaryCard.findViewById(R.id.tile_normal_entry);
        mPrimaryLocation.setOnClickListener(this);
        mPrimaryPkg = (DxPreference)mPrimaryCard.findViewById(R.id.tile_entry1);
        mPrimaryPkg.setOnClickListener(this);
        mPrimaryUsed = (DxPreference)mPrimaryCard.findViewById(R.id.tile_entry2);
        mPrimaryUsed.setOnClickListener(this);
        mPrimarySwitch = (DxPreference)mPrimaryCard.findViewById(R.id.tile_switch);
        mPrimarySwitch.setOnPrefenceChangeListener(this);
        mAutoSleepSwitch = (DxPreference)mPrimaryCard.findViewById(R.id.tile_switch2);
        mPrimaryCorrect = (DxPreference)mPrimaryCard.findViewById(R.id.tile_plan_entry);
        mPrimaryCorrect.setOnClickListener(this);
        mPrimaryPkg.setVisibility(View.VISIBLE);
        // New-tip badges follow the manager's first-click flags for card 0; onClick clears them on
        // first use.
        mPrimaryPkg.setNewTipVisible(mNetFlowManager.isFirstClickLimitExceeded(1,
                0));
        mPrimaryUsed.setVisibility(View.VISIBLE);
        mPrimaryUsed
                .setNewTipVisible(mNetFlowManager.isFirstClickUsedExceeded(1, 0));
        mSecondaryCard = (ViewGroup)findViewById(R.id.secondary_card_wrapper);
        if (mIsDoubleCard) {
            // Card titles are only set when there are two cards to tell apart.
            mPrimaryTitle.setText(getString(R.string.nfs_primary_card_name));
            if (mSecondaryCard.getVisibility() != View.VISIBLE) {
                mSecondaryCard.setVisibility(View.VISIBLE);
            }
            mSecondaryTitle = (TextView)mSecondaryCard.findViewById(R.id.card_title);
            mSecondaryTitle.setText(getString(R.string.nfs_secondary_card_name));
            mSecondaryLocation = (DxPreference)mSecondaryCard.findViewById(R.id.tile_normal_entry);
            mSecondaryLocation.setOnClickListener(this);
            mSecondaryPkg = (DxPreference)mSecondaryCard.findViewById(R.id.tile_entry1);
            mSecondaryPkg.setOnClickListener(this);
            mSecondaryUsed = (DxPreference)mSecondaryCard.findViewById(R.id.tile_entry2);
            mSecondaryUsed.setOnClickListener(this);
            mSecondarySwitch = (DxPreference)mSecondaryCard.findViewById(R.id.tile_switch);
            mSecondarySwitch.setOnPrefenceChangeListener(this);
            mSecondaryAutoSleepSwitch = (DxPreference)mSecondaryCard.findViewById(R.id.tile_switch2);
            mSecondaryCorrect = (DxPreference)mSecondaryCard.findViewById(R.id.tile_plan_entry);
            mSecondaryCorrect.setOnClickListener(this);
            mSecondaryPkg.setVisibility(View.VISIBLE);
            mSecondaryPkg.setNewTipVisible(
                    mNetFlowManager.isFirstClickLimitExceeded(1, 1));
            mSecondaryUsed.setVisibility(View.VISIBLE);
            mSecondaryUsed.setNewTipVisible(
                    mNetFlowManager.isFirstClickUsedExceeded(1, 1));
        } else {
            mSecondaryCard.setVisibility(View.GONE);
        }
    }

    /**
     * Restores switch states from storage each time the screen resumes; each switch gets its
     * checked value before its change listener is attached.
     */
    private void refreshSettings() {
        boolean isOn = NetflowHelper.isNetflowMonitorOn(this);
        mNetFlowSwitch.setChecked(isOn);
        mNetFlowDetailGroup.setVisibility(isOn ? View.VISIBLE : View.GONE);
        mNetFlowSwitch.setOnPrefenceChangeListener(this);
        boolean isSet = NetCorrectHelper.isNetCorrectSet(this, 0);
        mPrimarySwitch.setChecked(isSet);
        // Writes the alarm state just read back into the enabled setting, keeping the two in step
        // for card 0.
        NetCorrectHelper.setNetCorrectEnabled(this, isSet, 0);
        mPrimarySwitch.setOnPrefenceChangeListener(this);
        if (mIsDoubleCard) {
            isSet = NetCorrectHelper.isNetCorrectSet(this, 1);
            mSecondarySwitch.setChecked(isSet);
            NetCorrectHelper.setNetCorrectEnabled(this, isSet, 1);
            mSecondarySwitch.setOnPrefenceChangeListener(this);
        }
        // One stored auto-query flag serves both cards; card 1's switch is forced off and disabled
        // with an explanatory summary.
        boolean isAutoSleepSwitchOn = BillGuardPrefs.isBillAutoQuerySwitch(this);
        mAutoSleepSwitch.setChecked(isAutoSleepSwitchOn);
        mAutoSleepSwitch.setOnPrefenceChangeListener(this);
        if (mIsDoubleCard) {
            mSecondaryAutoSleepSwitch.setSummary(getString(R.string.nfs_correct_desc));
            mSecondaryAutoSleepSwitch.setChecked(false);
            mSecondaryAutoSleepSwitch.setEnabled(false);
            mSecondaryAutoSleepSwitch.setOnPrefenceChangeListener(this);
        }
        // The float-setting entry is usable only while the floating window is shown.
        boolean isFloatOn = mFloatWindowManager.isFloatingShown();
        if (isFloatOn) {
            mFloatSetting.setEnabled(true);
        } else {
            mFloatSetting.setEnabled(false);
        }
        mFloatSwitch.setChecked(isFloatOn);
        String summary = getString(isFloatOn ? R.string.nfsc_float_on : R.string.nfsc_float_off);
        mFloatSwitch.setSummary(summary);
        mFloatSwitch.setOnPrefenceChangeListener(this);
        // The float badge appears only while the first-click flag is still set and the floating
        // window is off.
        boolean isFirst = mNetFlowManager.isFirstClickFloating();
        if (isFirst && !mFloatWindowManager.isFloatingShown()) {
            isFirst = true;
        } else {
            isFirst = false;
        }
        mFloatSwitch.setNewTipVisible(isFirst);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Dispatches by view identity. Card entries open their detail screen with the card index and
     * build a stat key that gets the card digit only in two-card mode: one card gives nm_set_nfoc,
     * two cards give nm_set_nfoc0 or nm_set_nfoc1. Clicks on any other view leave the key null and
     * report nothing.
     */
    @Override
    public void onClick(View view) {
        String statsKey = null;

        if (view == mPrimaryCorrect) {
            startCardActivity(NetFlowMonitorOverAlarmActivity.class, 0);

            statsKey = "nm_set_nfoc" + (mIsDoubleCard ? String.valueOf(0) : "");
        } else if (view == mSecondaryCorrect) {
            startCardActivity(NetFlowMonitorOverAlarmActivity.class, 1);

            statsKey = "nm_set_nfoc" + (mIsDoubleCard ? String.valueOf(1) : "");
        } else if (view == mPrimaryPkg) {
            // Clearing the first-click flag and the badge before launching keeps the badge hidden
            // the next time the screen binds its views.
            mNetFlowManager.setFirstClickSetLimit(1, 0);
            mPrimaryPkg.setNewTipVisible(false);
            startCardActivity(NetFlowMonitorPackageActivity.class, 0);

            statsKey = "nm_set_nftcc" + (mIsDoubleCard ? String.valueOf(0) : "");
        } else if (view == mSecondaryPkg) {
            mNetFlowManager.setFirstClickSetLimit(1, 1);
            mSecondaryPkg.setNewTipVisible(false);
            startCardActivity(NetFlowMonitorPackageActivity.class, 1);

            statsKey = "nm_set_nftcc" + (mIsDoubleCard ? String.valueOf(1) : "");
        } else if (view == mPrimaryUsed) {
            mNetFlowManager.setFirstClickSetUsed(1, 0);
            mPrimaryUsed.setNewTipVisible(false);
            startCardActivity(NetFlowMonitorUsedActivity.class, 0);

            statsKey = "nm_set_nfcuc" + (mIsDoubleCard ? String.valueOf(0) : "");
        } else if (view == mSecondaryUsed) {
            mNetFlowManager.setFirstClickSetUsed(1, 1);
            mSecondaryUsed.setNewTipVisible(false);
            startCardActivity(NetFlowMonitorUsedActivity.class, 1);

            statsKey = "nm_set_nfcuc" + (mIsDoubleCard ? String.valueOf(1) : "");
        } else if (view == mPrimaryLocation) {
            startCardActivity(NetFlowMonitorLocationActivity.class, 0);
            statsKey = "nm_set_nfltc" + (mIsDoubleCard ? String.valueOf(0) : "");
        } else if (view == mSecondaryLocation) {
            startCardActivity(NetFlowMonitorLocationActivity.class, 1);

            statsKey = "nm_set_nfltc" + (mIsDoubleCard ? String.valueOf(1) : "");
        } else if (view == mFloatSetting) {
            // The float settings screen is not card specific, so it gets no card extra.
            Intent it = new Intent(this, NetFlowFloatSettingActivity.class);
            startActivity(it);
            statsKey =  "nm_set_nffwc";
        }
        if (statsKey != null) {
            StatsReporter.getInstance(this).reportStat("netmgr", statsKey, 1);
        }

    }

    /**
     * Every card screen receives the card index under extra.netflow.card and is launched through
     * launchIntent.
     */
    private void startCardActivity(Class activityClass, int simType) {
        Intent intent = new Intent(this, activityClass);
        intent.putExtra("extra.netflow.card", simType);
        launchIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
        refreshSummaries();
        // Registration here is paired with the unregister calls in onPause.
        IntentFilter wcFilter = new IntentFilter("com.daldato.optimizer.action.NETFLOW_WINDOW_CLOSE");
        BroadcastHelper.registerInternalReceiver(this, mWindowClicked, wcFilter);
        BroadcastHelper.registerInternalReceiver(this, mMobileDataChanged, NetFlowUtils.getAcChangedFilter());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mWindowClicked);
        unregisterReceiver(mMobileDataChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when onCreate got a cursor; closing the map stops its updates and
        // releases the cursor.
        if (mSettingsQueryMap != null && mSettingsObserver != null) {
            mSettingsQueryMap.deleteObserver(mSettingsObserver);
            mSettingsQueryMap.close();
        }
    }

    @Override
    public void onPreferenceChange(DxPreference pref, Object value) {
        // Each value is cast to Boolean, so every preference routed here must deliver a Boolean.
        boolean isSet = (Boolean)value;
        if (pref == mNetFlowSwitch) {
            updateNetFlowSwitch(isSet);
            // The stored monitor flag is flipped from its current stored value, and the detail
            // group is hidden or shown to match.
            if (NetflowHelper.isNetflowMonitorOn(this)) {
                // off
                NetflowHelper.setNetflowMonitorOn(this, false);
                mNetFlowDetailGroup.setVisibility(View.GONE);
            } else {
                // on
                NetflowHelper.setNetflowMonitorOn(this, true);
                mNetFlowDetailGroup.setVisibility(View.VISIBLE);
            }
        } else if (pref == mFloatSwitch) {
            // Applies the new float state to the switch, its summary and the float-setting entry,
            // stores it, and clears the first-click flag so refreshSettings stops showing the
            // badge.
            mFloatSwitch.setChecked(isSet);
            if (isSet) {
                mFloatSetting.setEnabled(true);
            } else {
                mFloatSetting.setEnabled(false);
            }
            mFloatSwitch.setSummary(getString(isSet ? R.string.nfsc_float_on : R.string.nfsc_float_off));
            mFloatSwitch.setNewTipVisible(false);
            mFloatWindowManager.setFloatingShown(isSet);
            mNetFlowManager.setFirstClickFloating(false);
        } else if (pref == mPrimarySwitch) {
            setAlarmEnabled(isSet, 0);
        } else if (pref == mSecondarySwitch) {
            setAlarmEnabled(isSet, 1);
        } else if (pref == mAutoSleepSwitch) {
            // Both auto-query switches write the same stored flag; turning it on schedules a
            // requery, turning it off cancels the SMS timeout.
            BillGuardPrefs.setBillAutoQuerySwitch(this, isSet);
            if (isSet) {
                BillInfoHelper.scheduleAutoRequery();
            } else {
                BillInfoHelper.cancelSmsTimeout();
            }
        } else if (pref == mSecondaryAutoSleepSwitch) {
            BillGuardPrefs.setBillAutoQuerySwitch(this, isSet);
            if (isSet) {
                BillInfoHelper.scheduleAutoRequery();
            } else {
                BillInfoHelper.cancelSmsTimeout();
            }
        }
    }

    /**
     * Besides storing the requested enabled state for the card, it always sets the flag by index
     * and option 0 to true.
     */
    private void setAlarmEnabled(boolean isSet, int simType) {
        NetCorrectHelper.setNetCorrectFlagByIndex(this, simType, true);
        NetCorrectHelper.setNetCorrectEnabled(this, isSet, simType);
        NetCorrectHelper.setNetCorrectOption(this, true, 0, simType);
    }
}
