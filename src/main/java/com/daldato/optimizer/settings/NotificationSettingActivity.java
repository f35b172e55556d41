/*
 * Lets the user switch notifications on or off, pick one of two modes and one of six content
 * items, and toggle a status-bar option, with each choice stored through SettingsHelper. Every
 * click or switch change writes the setting, calls refreshState to redraw all controls from the
 * stored values, and sends an AlarmHelper event with a code for that action. Toasts are queued as
 * delayed MSG_TOAST messages on handler and shown in handleMessage. Opening the screen with
 * extra.from equal to 3 also reports a stat.
 */
package com.daldato.optimizer.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.module.feedback.FeedbackNewTopicActivity;

import ellanix.PreferenceChangeListener;
import ellanix.ActionCallback;
import ellanix.UiHandler;
import ellanix.ActivityHook;
import ellanix.BaseActivity;
import ellanix.SettingsHelper;
import ellanix.StatusBarHelper;
import ellanix.AlarmHelper;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener, PreferenceChangeListener,
        ActionCallback, ActivityHook {

    private TextView titleView;

    /**
     * modeLayouts and modeValues are parallel: modeLayouts[i] is highlighted when the stored mode
     * equals modeValues[i].
     */
    private LinearLayout[] modeLayouts;
    private LinearLayout modeLayoutA, modeLayoutB;
    private int[] modeValues;

    private DxPreference mainSwitchPref;
    private DxPreference enablePref;
    private RelativeLayout itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5,
            itemLayout6;
    private CheckBox itemCheck1, itemCheck2, itemCheck3, itemCheck4, itemCheck5, itemCheck6;
    /**
     * itemChecks and itemValues are parallel: itemChecks[i] is checked when the stored item equals
     * itemValues[i].
     */
    private CheckBox[] itemChecks;
    private int[] itemValues;

    private DxPreference questionPref;
    private DxPreference feedbackPref;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_setting_activity);

        // Created before the views are wired, so any later listener callback can queue a toast.
        handler = new UiHandler(this);

        initViews();
        handleFromIntent();
    }

    private void initViews() {
        ActionBarUtils.initTitleBar(this, R.id.button_right_action, R.string.notification_settings_title,
                this);
        titleView = (TextView) findViewById(R.id.notification_main_title);

        modeLayoutA = (LinearLayout) findViewById(R.id.notification_mode_a_layout);
        modeLayoutB = (LinearLayout) findViewById(R.id.notification_mode_b_layout);
        modeLayouts = new LinearLayout[] {
                modeLayoutA, modeLayoutB
        };
        modeValues = new int[] {
                1, 2
        };

        enablePref = (DxPreference) findViewById(R.id.notification_enable);

        itemLayout1 = (RelativeLayout) findViewById(R.id.notification_item_all_layout);
        itemCheck1 = (CheckBox) findViewById(R.id.notification_item_all_checkbox);
        itemLayout2 = (RelativeLayout) findViewById(R.id.notification_item_optimized_layout);
        itemCheck2 = (CheckBox) findViewById(R.id.notification_item_optimized_checkbox);
        itemLayout3 = (RelativeLayout) findViewById(R.id.notification_item_progress_layout);
        itemCheck3 = (CheckBox) findViewById(R.id.notification_item_progress_checkbox);
        itemLayout4 = (RelativeLayout) findViewById(R.id.notification_item_active_layout);
        itemCheck4 = (CheckBox) findViewById(R.id.notification_item_active_checkbox);
        itemLayout5 = (RelativeLayout) findViewById(R.id.notification_item_charge_layout);
        itemCheck5 = (CheckBox) findViewById(R.id.notification_item_charge_checkbox);
        itemLayout6 = (RelativeLayout) findViewById(R.id.notification_item_badge_layout);
        itemCheck6 = (CheckBox) findViewById(R.id.notification_item_badge_checkbox);
        itemChecks = new CheckBox[] {
                itemCheck1, itemCheck2, itemCheck3, itemCheck4, itemCheck5, itemCheck6
        };
        // The first checkbox maps to value 6 and the other five map to 1 through 5 in order. For
        // example, a stored item of 6 checks only itemCheck1, and 2 checks only itemCheck3.
        itemValues = new int[] {
                6,
                1,
                2,
                3,
                4,
                5
        };

        questionPref = (DxPreference) findViewById(R.id.notification_question);
        feedbackPref = (DxPreference) findViewById(R.id.notification_feedback);

        mainSwitchPref = (DxPreference) findViewById(R.id.notification_main_pref);
        mainSwitchPref.setOnPrefenceChangeListener(this);
        enablePref.setOnPrefenceChangeListener(this);

        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        itemLayout3.setOnClickListener(this);
        itemLayout4.setOnClickListener(this);
        itemLayout5.setOnClickListener(this);
        itemLayout6.setOnClickListener(this);

        // On devices without support the status-bar switch is hidden; refreshState still sets its
        // state.
        boolean support = StatusBarHelper.isSupported(this);
        if (!support) {
            enablePref.setVisibility(View.GONE);
        }

        modeLayoutA.setOnClickListener(this);
        modeLayoutB.setOnClickListener(this);

        questionPref.setOnClickListener(this);
        feedbackPref.setOnClickListener(this);

        refreshState();
        // The title tip is shown once: the pending flag is cleared as soon as it is displayed, and
        // event 1 is sent.
        if (SettingsHelper.isTitleTipPending(this)) {
            titleView.setVisibility(View.VISIBLE);
            SettingsHelper.setTitleTipPending(this, false);
            AlarmHelper.sendEvent(this, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The question screen clears this flag, so on return from it the new tip disappears.
        boolean tipPending = SettingsHelper.isQuestionTipPending(this);
        if (tipPending) {
            questionPref.showNewTip(true);
        } else {
            questionPref.showNewTip(false);
        }
    }

    private void handleFromIntent() {
        Intent intent = getIntent();
        // A missing extra reads as -1 and reports nothing. The reporter's priority is set to 2
        // before the event is sent.
        int from = IntentExtrasReader.getIntExtra(intent, EXTRA_FROM, -1);
        if (from == FROM_NOTIFICATION) {
            StatsReporter reporter = StatsReporter.getInstance(this);
            StatsReporter.getInstance(this).setPriority(2);
            reporter.reportEvent("new_notify", "nnmsc", 1);
        }
    }

    private void updateModeSelection(int mode) {
        // Any value that matches no entry, such as -1, gives every layout the normal background.
        // For example, mode 2 highlights only modeLayoutB.
        for (int i = 0; i < modeLayouts.length; i++) {
            if (mode == modeValues[i]) {
                modeLayouts[i].setBackgroundResource(R.drawable.notification_mode_selected_bg);
            } else {
                modeLayouts[i].setBackgroundResource(R.drawable.notification_mode_normal_bg);
            }
        }
    }

    private void updateItemSelection(int item) {
        // A value of -1 matches no entry and unchecks every box.
        for (int i = 0; i < itemValues.length; i++) {
            if (item == itemValues[i]) {
                itemChecks[i].setChecked(true);
            } else {
                itemChecks[i].setChecked(false);
            }
        }
    }

    /**
     * Turning notifications off only clears the visible selection and disables the status-bar
     * switch. The stored mode and item are left in place, so turning notifications back on shows
     * them again.
     */
    private void refreshState() {
        if (SettingsHelper.isNotificationEnabled(this)) {
            updateItemSelection(SettingsHelper.getItem(this));
            updateModeSelection(SettingsHelper.getMode(this));
            mainSwitchPref.setChecked(true);

            enablePref.setEnabled(true);
            enablePref.setChecked(SettingsHelper.isStatusBarEnabled(this));
        } else {
            updateItemSelection(-1);
            updateModeSelection(-1);
            mainSwitchPref.setChecked(false);

            enablePref.setEnabled(false);
            enablePref.setChecked(false);
        }
    }

    private void selectMode(int mode) {
        // Choosing a mode also turns notifications on if they were off, and only then is the "on"
        // toast shown. Event 2 is sent in every case.
        if (!SettingsHelper.isNotificationEnabled(this)) {
            SettingsHelper.setNotificationEnabled(this, true);
            showDelayedMessage(R.string.notification_toast_on);
        }

        SettingsHelper.setMode(this, mode);
        refreshState();
        AlarmHelper.sendEvent(this, 2);
    }

    private void selectItem(int item) {
        // Choosing an item always shows a toast: the "on" text if it switched notifications on,
        // otherwise the item-changed text. Event 7 is sent in every case.
        if (!SettingsHelper.isNotificationEnabled(this)) {
            SettingsHelper.setNotificationEnabled(this, true);
            showDelayedMessage(R.string.notification_toast_on);
        } else {
            showDelayedMessage(R.string.notification_toast_item_changed);
        }

        SettingsHelper.setItem(this, item);
        refreshState();
        AlarmHelper.sendEvent(this, 7);
    }

    @Override
    public void onPreferenceChange(DxPreference preference, Object value) {
        // The value is cast straight to Boolean; both registered preferences are switches.
        boolean on = (Boolean) value;
        if (preference == mainSwitchPref) {
            // The main switch sets notifications and the status-bar option to the same value, then
            // sends event 8.
            SettingsHelper.setNotificationEnabled(this, on);
            SettingsHelper.setStatusBarEnabled(this, on);
            refreshState();
            if (on) {
                showDelayedMessage(R.string.notification_toast_on);
            } else {
                showDelayedMessage(R.string.notification_toast_off);
            }
            AlarmHelper.sendEvent(this, 8);
        } else if (preference == enablePref) {
            // The status-bar switch changes only its own setting and sends event 6; notifications
            // stay as they are.
            SettingsHelper.setStatusBarEnabled(this, on);
            enablePref.setChecked(on);
            if (on) {
                showDelayedMessage(R.string.notification_toast_status_bar_on);
            } else {
                showDelayedMessage(R.string.notification_toast_status_bar_off);
            }
            AlarmHelper.sendEvent(this, 6);
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == modeLayoutA) {
            selectMode(1);
        } else if (v == modeLayoutB) {
            selectMode(2);
        } else if (v == itemLayout1) {
            selectItem(6);
        } else if (v == itemLayout2) {
            selectItem(1);
        } else if (v == itemLayout3) {
            selectItem(2);
        } else if (v == itemLayout4) {
            selectItem(3);
        } else if (v == itemLayout5) {
            selectItem(4);
        } else if (v == itemLayout6) {
            selectItem(5);
        } else if (v == questionPref) {
            Intent intent = new Intent(this, NotificationSettingQuestionActviity.class);
            startActivity(intent);
        } else if (v == feedbackPref) {
            Intent intent = new Intent(this, FeedbackNewTopicActivity.class);
            StatsReporter.getInstance(this).reportEvent("setup", "supf", 1);
            launchActivity(intent);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_TOAST:
            ToastUtil.show(this, msg.arg1, Toast.LENGTH_LONG);
            break;
        }
    }

    private void showDelayedMessage(int msgId) {
        // arg1 carries the string resource id; arg2 is -1 and handleMessage does not read it. The
        // toast appears after 100 ms.
        Message msg = handler.obtainMessage(MSG_TOAST, msgId, -1);
        handler.sendMessageDelayed(msg, 100);
    }

    private static final int MSG_TOAST = 1;

    // from which component
    private static final int FROM_NOTIFICATION = 3;
    private static final String EXTRA_FROM = "extra.from";
}
