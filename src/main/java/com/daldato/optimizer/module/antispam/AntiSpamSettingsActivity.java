/*
 * Hosts the anti-spam settings screens in a single container, picking the first screen from the
 * "tab" string extra and then swapping fragments as the user moves around. Each show method puts a
 * fragment into R.id.container under a fixed string tag, adds an image action with that screen's
 * title to the action bar, stores it in mMenuBtn and hides it. The call-intercept, SMS-intercept
 * and floating-window sub-pages are built on demand by showFragment from lists of SettingItem
 * rows, and openTabByCode maps two of those row codes to full screens. onNavigateBack uses
 * currentTab to go one level up, and onActivityResult turns on the SMS guard when request 4
 * succeeds.
 */
package com.daldato.optimizer.module.antispam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mobilesecurity.intl.R;
import com.daldato.optimizer.module.mms.ui.ConversationList;

import ellanix.AntiSpamSettings;
import ellanix.AntispamSettingsFragment;
import ellanix.BaseActivity2;
import ellanix.BindSystemMmsAppUtils;
import ellanix.BlackListFragment;
import ellanix.CommonUtils;
import ellanix.DataSettingsFragment;
import ellanix.InterceptPhonelabelFragment;
import ellanix.MmsStatReporter;
import ellanix.ModeSettingsFragment;
import ellanix.NotificationHelper;
import ellanix.ScheduleSettingsFragment;
import ellanix.SettingItem;
import ellanix.SettingsFragment;
import ellanix.SmsKeywordsFragment;
import ellanix.WhiteListFragment;
import ellanix.ActionBarUtils;
import ellanix.IntentExtrasReader;

import java.util.ArrayList;

public class AntiSpamSettingsActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Set again by every show method and by showFragment, so it always holds the latest screen's
     * action button, which is kept invisible.
     */
    private ImageButton mMenuBtn;

    /**
     * Last non-null tab string passed to showTab; getTabTitle compares it with "ScheduleSettings".
     */
    private String lastTab = null;

    /**
     * Raw "tab" extra, which may be null; it picks the first screen and, together with mExtraQuit,
     * marks the screen whose back action closes the activity.
     */
    private String mSource;

    /**
     * When true, going back from the screen named by mSource finishes the activity instead of
     * returning to the main settings screen.
     */
    private boolean mExtraQuit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        mSource = IntentExtrasReader.getStringExtra(i, "tab");
        mExtraQuit = IntentExtrasReader.getBooleanExtra(i, "extra.quit", false);
        // A null or unrecognised tab falls through to the main "Settings" screen.
        showTab(mSource);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antispam_settings_activity;
    }

    @Override
    protected String getTabTitle() {
        // With extra.quit set and a tab given, the title is the tab string itself, e.g.
        // "BlackList".
        if (mExtraQuit && mSource != null) {
            return mSource;
        }
        if ("ScheduleSettings".equals(lastTab)) {
            return "Settings";
        } else {
            return "Settings";
        }
    }

    /**
     * Maps tab names to screens, and anything else, including null, shows "Settings"; lastTab only
     * changes for non-null input, so showTab(null) keeps the earlier value.
     */
    private void showTab(String src) {
        if ("ScheduleSettings".equals(src)) {
            showScheduleSettings();
        } else if ("BlackList".equals(src)) {
            showBlackList();
        } else if ("WhiteList".equals(src)) {
            showWhiteList();
        } else if ("ModeSettings".equals(src)) {
            showModeSettings();
        } else if ("Data".equals(src)) {
            showDataSettings();
        } else if ("SmsKeywordsList".equals(src)) {
            showSmsKeywordsList();
        } else if ("InterceptPhonelabelSettings".equals(src)) {
            showInterceptPhonelabelSettings();
        } else {
            showSettings();
        }
        if (src != null) {
            lastTab = src;
        }
    }

    /**
     * Codes match the int ids of SettingItem rows built in showFragment: 1 is the phone-label row
     * of call intercept and 5 the keywords row of SMS intercept; any other code does nothing.
     */
    public void openTabByCode(int code) {
        switch (code) {
        case 1:
            showInterceptPhonelabelSettings();
            break;
        case 5:
            showSmsKeywordsList();
            break;
        default:
            break;
        }
    }

    /**
     * Every show method follows the same two steps: put the fragment into R.id.container under its
     * tag, then add the titled image action and hide its button.
     */
    public void showScheduleSettings() {
        showTabFragment(R.id.container, "ScheduleSettings", ScheduleSettingsFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_schedule, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    public void showModeSettings() {
        showTabFragment(R.id.container, "ModeSettings", ModeSettingsFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_mode, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    private void showSettings() {
        showTabFragment(R.id.container, "Settings", SettingsFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_settings, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    public void showBlackList() {
        showTabFragment(R.id.container, "BlackList", BlackListFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_blacklist, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    public void showWhiteList() {
        showTabFragment(R.id.container, "WhiteList", WhiteListFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_whitelist, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    public void showSmsKeywordsList() {
        showTabFragment(R.id.container, "SmsKeywordsList", SmsKeywordsFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_keywords, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    public void showInterceptPhonelabelSettings() {
        showTabFragment(R.id.container, "InterceptPhonelabelSettings",
                InterceptPhonelabelFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_phonelabel, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    private void showDataSettings() {
        showTabFragment(R.id.container, "Data", DataSettingsFragment.class);
        mMenuBtn = ActionBarUtils.addImageAction(this, R.id.action_bar, R.string.antispam_title_data, this);
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onNavigateBack() {
        // With extra.quit, backing out of the screen the activity was opened on closes it, e.g.
        // opened with "BlackList" and back pressed on the blacklist.
        if (mExtraQuit && currentTab.equals(mSource)) {
            finish();
            return;
        }

        // Otherwise back goes up one level: Settings closes the activity, the phone-label and
        // keyword screens return to the generated call-intercept and SMS-intercept pages that list
        // them, and every other screen returns to Settings.
        if ("Settings".equals(currentTab)) {
            finish();
        } else if ("ScheduleSettings".equals(currentTab)) {
            showTab("Settings");
        } else if ("InterceptPhonelabelSettings".equals(currentTab)) {
            showFragment("CallInterceptSettings");
        } else if ("SmsKeywordsList".equals(currentTab)) {
            showFragment("SMSInterceptSettings");
        } else {
            showTab("Settings");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 is handled; on RESULT_OK it posts a notification that opens
        // ConversationList, enables the SMS guard, lets the helper show its own notification if
        // needed, and reports the change.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                NotificationHelper.showNotification(this, getString(R.string.antispam_sms_guard_on),
                        R.drawable.mms_icon, ConversationList.class.getName());
                BindSystemMmsAppUtils.getInstance(getApplicationContext()).enableSmsGuard();
                BindSystemMmsAppUtils.getInstance(getApplicationContext()).showNotificationIfNeeded();

                MmsStatReporter.reportSmsGuardEnabled(this);
            }
        }
    }

    /**
     * Shows a generated settings page keyed by tag, reusing a fragment already registered under
     * that tag and otherwise building one from SettingItem rows whose int ids, 1 to 9, identify
     * each row.
     */
    public void showFragment(String tag) {
        // Set first so onNavigateBack sees the new page as current as soon as this method is
        // called.
        currentTab = tag;
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        ArrayList<SettingItem> list = new ArrayList<SettingItem>();
        if (frag == null) {
            if ("CallInterceptSettings".equals(tag)) {
                // The phone-label row is added only when call intercept is supported, so this page
                // has one or two rows.
                if (CommonUtils.supportsCallIntercept(this)) {
                    list.add(new SettingItem(R.string.antispam_title_phonelabel, 1, "normal"));
                }
                // The ringtone row's extra value is taken from RINGTONE_IDS at the index given by
                // the current mode setting, e.g. value 0 picks the first entry; the value must be
                // within the array.
                list.add(new SettingItem(R.string.antispam_item_ringtone,
                        AntispamSettingsFragment.RINGTONE_IDS[AntiSpamSettings.getInstance(this).getModeSetting()
                                .getValue()], 2, "normal"));
            } else if ("SMSInterceptSettings".equals(tag)) {
                list.add(new SettingItem(R.string.antispam_item_firewall, 3, "switch"));
                SettingItem item = new SettingItem(R.string.antispam_item_firewall_notice, 4, "switch");
                // The notice switch starts checked when SMS intercept is enabled; the firewall
                // switch is left at its default.
                item.checked = AntiSpamSettings.getInstance(this).isSmsInterceptEnabled();
                list.add(item);
                list.add(new SettingItem(R.string.antispam_title_keywords, 5, "normal"));
            } else if ("FloatingWidnowSettings".equals(tag)) {
                list.add(new SettingItem(R.string.antispam_item_notify_intercept, 6, "switch"));
                list.add(new SettingItem(R.string.antispam_item_trust_mode, 7, "switch"));
                list.add(new SettingItem(R.string.antispam_item_repeat_call, 8, "switch"));

                // The online-query row is added only when floating windows are supported, giving
                // three or four rows.
                if (CommonUtils.supportsFloatingWindow(this)) {
                    list.add(new SettingItem(R.string.antispam_item_online_query, 9, "switch"));
                }
            }
            // A tag matching none of the three pages gets a fragment with an empty list.
            frag = AntispamSettingsFragment.newInstance(list);
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (tag.equals(getTabTitle())) {
            trans.setCustomAnimations(R.anim.dx_enter_anim, R.anim.dx_exit_anim);
        } else {
            trans.setCustomAnimations(R.anim.dx_enter_anim, R.anim.dx_exit_anim);
        }
        trans.replace(R.id.container, frag, tag);
        // Each call adds a back stack entry, so visiting the same page twice stacks two entries.
        trans.addToBackStack(null);
        trans.commit();

        // Stays -1 for unknown tags, in which case no new action is added and the previous
        // mMenuBtn is only hidden.
        int title = -1;
        if ("CallInterceptSettings".equals(tag)) {
            title = R.string.antispam_title_call_intercept;
        } else if ("SMSInterceptSettings".equals(tag)) {
            title = R.string.antispam_title_sms_intercept;
        } else if ("FloatingWidnowSettings".equals(tag)) {
            title = R.string.antispam_title_floating;
        }

        if (title != -1) {
            // Sub-pages use a text action built from the resolved string rather than an image
            // action.
            mMenuBtn = ActionBarUtils.addTextAction(this, R.id.action_bar, getString(title), this);
        }
        mMenuBtn.setVisibility(View.INVISIBLE);
    }

}
