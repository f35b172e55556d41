/*
 * Runs the global settings screen. onCreate builds it through initViews, which looks up each
 * DxPreference, hides many of them, seeds checked states from stored settings and registers this
 * activity as click or change listener. onClick routes taps to sub-screens, one-off actions and a
 * report-level dialog, logging a stats event for most, while onPreferenceChange persists toggles.
 * onResume re-reads state that can change while the user is away: notification status, update
 * summary, device admin and usage access. A system overlay shown on Samsung devices lives in
 * windowManager and floatingView and is torn down in onDestroy, and static accessors at the end
 * expose private state to listener and task classes.
 */
package com.daldato.optimizer.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.valrerix.android.sevenkey.SevenKeyActivity;

import com.daldato.common.ui.view.DxPreference;
import com.daldato.optimizer.R;
import com.daldato.optimizer.floatwindow.QuickHelperSettingsActivity;
import com.daldato.optimizer.module.antispam.AntiSpamSettingsActivity;
import com.daldato.optimizer.module.appmanager.update.AppsUpdateChecker;
import com.daldato.optimizer.module.diagnostic.items.AntiUninstallAdmin;
import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowMonitorSettingActivity;
import com.daldato.optimizer.module.space.SpaceCleanSettingsActivity;
import com.daldato.optimizer.module.taskman.TaskManTabActivity;

import ellanix.PreferenceChangeListener;
import ellanix.ActionCallback;
import ellanix.AppInfoManager;
import ellanix.BaseActivity;
import ellanix.LanguageConfig;
import ellanix.AntiSpamSettings;
import ellanix.VirusLibUpdateStats;
import ellanix.VirusLibUpdater;
import ellanix.ScanStateChecker;
import ellanix.ToolboxHelper;
import ellanix.SizeFormatter;
import ellanix.BannerPrefs;
import ellanix.SafeUpgradePrefs;
import ellanix.JunkCleaner;
import ellanix.CommonUtils;
import ellanix.GlobalSettingClickListener;
import ellanix.GlobalSettingChoiceListener;
import ellanix.AppQuitReceiver3;
import ellanix.SettingsCleanTask;
import ellanix.SettingsHelper;
import ellanix.LoadingDialog;
import ellanix.ChoiceDialog;
import ellanix.DateFormatter2;
import ellanix.DeviceUtils;
import ellanix.PackageHelper;
import ellanix.UsageAccessUtil;
import ellanix.ActionBarUtils;
import ellanix.BroadcastHelper;
import ellanix.StatsReporter;
import ellanix.ToastUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalSettingActivity extends BaseActivity
		implements View.OnClickListener,
		PreferenceChangeListener,
		ActionCallback {

	/**
	 * Array position equals report level: setSummaryForIndex indexes it directly and the choice
	 * dialog shows it in this order, so level 2 shows setting_spec_high; a level outside 0 to 3
	 * throws.
	 */
	public static final int[] summaryStringIds = new int[] {
			R.string.setting_spec_low, R.string.setting_spec_medium,
			R.string.setting_spec_high, R.string.setting_spec_super, };

	// vars
	private ScrollView scrollView;

	// pref
	private DxPreference summaryPreference;
	private DxPreference notificationPreference;
	private DxPreference quickHelperPreference;
	private DxPreference guessYouPreference;
	private DxPreference autoScanPreference;
	private DxPreference shakeClearPreference;
	private DxPreference sevenKeyPreference;
	private DxPreference optimizeAcPreference;
	private DxPreference floatPreference;
	private DxPreference antiSpamPreference;
	private DxPreference spaceCleanPreference;
    private DxPreference netFlowPreference;
	private DxPreference taskManPreference;
	private DxPreference bannerPreference;
	private DxPreference shieldPreference;
	private DxPreference versionUpdatePreference;
	private DxPreference autoStartPreference;
	private DxPreference antiUninstallPreference;
	private DxPreference smsPreference;
	private DxPreference appUpdateNotifyPreference;
	private DxPreference samsungPreference;
	private DxPreference usageAccessPreference;

	// progress
	private LoadingDialog helper;

	// window manager
	private WindowManager windowManager;
	/**
	 * Non-null only while the Samsung overlay is attached; removeFloatingWindow acts only when
	 * both this and windowManager are set.
	 */
	private View floatingView;

	/**
	 * Registered each time an overlay is shown and unregistered when that overlay is removed.
	 */
	private AppQuitReceiver3 quitReceiver;

	// usage accees info
	private boolean waitingUsageResult = false;
	/**
	 * Holds the grant state seen before the user was sent to request usage access, so
	 * checkUsageAccessResult can tell a new grant from one already present.
	 */
	private boolean usageAccessEnabled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void setSummaryForIndex(int index) {
		// Looks the resource id up by array index, so the caller must pass 0 to 3.
		summaryPreference.setSummary(getString(summaryStringIds[index]));
	}

	private void initViews() {
		setContentView(R.layout.global_setting);

		ActionBarUtils.setupTitleBar(this,
                R.id.titlebar, R.string.settings_sysclr_title, this);

		scrollView = (ScrollView) findViewById(R.id.global_srollview);
		summaryPreference = (DxPreference) findViewById(R.id.global_report_preference);
		// Reads the stored report level so the summary matches what the dialog will mark as
		// checked.
		setSummaryForIndex(SettingsHelper.getReportLevel(this));
		summaryPreference.setOnClickListener(this);

		notificationPreference = (DxPreference) findViewById(R.id.global_notifyse_preference);
		notificationPreference.setOnClickListener(this);

		quickHelperPreference = (DxPreference) findViewById(R.id.global_fwc_preference);
		// Hidden, but the click listener is still attached, so its onClick branch stays reachable
		// if the view is made visible.
		quickHelperPreference.setVisibility(View.GONE);
		quickHelperPreference.setOnClickListener(this);

        guessYouPreference = (DxPreference) findViewById(R.id.global_guess_you_preference);
        // Shown and clickable only when recommendations are supported and AntiSpamSettings reports
        // guess-you as available; the enclosing group is hidden further down in this method
        // anyway.
        if (!CommonUtils.isRecommendSupported(this)) {
            guessYouPreference.setVisibility(View.GONE);
        } else {
            if (AntiSpamSettings.getInstance(this).isGuessYouAvailable()) {
                guessYouPreference.setOnClickListener(this);
                guessYouPreference.setVisibility(View.VISIBLE);
            } else {
                guessYouPreference.setVisibility(View.GONE);
            }
        }

		optimizeAcPreference = (DxPreference) findViewById(R.id.global_optimize_account_preference);
		optimizeAcPreference.setOnClickListener(this);

		netFlowPreference = (DxPreference) findViewById(R.id.global_netflow_preference);
        netFlowPreference.setVisibility(View.GONE);
        netFlowPreference.setOnClickListener(this);

		taskManPreference = (DxPreference) findViewById(R.id.global_taskman_preference);
		taskManPreference.setOnClickListener(this);

		bannerPreference = (DxPreference) findViewById(R.id.global_banner_preference);
		// Checked state and summary both come from BannerPrefs, and onPreferenceChange keeps the
		// summary in step when toggled.
		bannerPreference.setChecked(BannerPrefs.isBannerEnabled(this));
		bannerPreference.setOnPrefenceChangeListener(this);
		if (BannerPrefs.isBannerEnabled(this)) {
			bannerPreference.setSummary(R.string.settings_banner_sub_yes);
		} else {
			bannerPreference.setSummary(R.string.settings_banner_sub_no);
		}
        bannerPreference.setVisibility(View.GONE);

		shieldPreference = (DxPreference) findViewById(R.id.global_shieldmsg_preference);
		shieldPreference.setOnClickListener(this);
        shieldPreference.setVisibility(View.GONE);

		versionUpdatePreference = (DxPreference) findViewById(R.id.global_update_preference);
		versionUpdatePreference.setOnClickListener(this);

		autoStartPreference = (DxPreference) findViewById(R.id.global_auto_start_preference);
        autoStartPreference.setVisibility(View.GONE);
			findViewById(R.id.global_autostart_root).setVisibility(View.GONE);
		autoScanPreference = (DxPreference) findViewById(R.id.global_autoscan_preference);
        findViewById(R.id.global_autoscan_preference).setVisibility(View.GONE);
        findViewById(R.id.global_setting_guess_you_group).setVisibility(View.GONE);


		shakeClearPreference = (DxPreference) findViewById(R.id.global_shake_clear_preference);
		shakeClearPreference.setVisibility(View.GONE);
        shakeClearPreference.setOnClickListener(this);
        shakeClearPreference.setVisibility(View.GONE);

        sevenKeyPreference = (DxPreference) findViewById(R.id.seven_key_preference);
        sevenKeyPreference.setOnClickListener(this);

		floatPreference = (DxPreference) findViewById(R.id.global_floatshow_preference);
		// One of the few toggles left visible; its state is written back through SettingsHelper in
		// onPreferenceChange.
		floatPreference.setChecked(SettingsHelper.isFloatShowEnabled(this));
		floatPreference.setOnPrefenceChangeListener(this);

		antiSpamPreference = (DxPreference) findViewById(R.id.global_antispam_preference);
		antiSpamPreference.setOnClickListener(this);

        spaceCleanPreference = (DxPreference) findViewById(R.id.global_spaceclean_preference);
        spaceCleanPreference.setOnClickListener(this);

		antiUninstallPreference = (DxPreference) findViewById(R.id.global_anti_uninstall_preference);
		// Reflects whether the device-admin receiver is active right now, not a stored preference;
		// onResume re-reads it.
		antiUninstallPreference.setChecked(isAntiUninstallActive());
		antiUninstallPreference.setOnPrefenceChangeListener(this);
		antiUninstallPreference.setVisibility(View.GONE);

		smsPreference = (DxPreference) findViewById(R.id.global_notify_sms_preference);
		smsPreference.setChecked(ToolboxHelper.isSmsNotifyEnabled(this));
		smsPreference.setOnPrefenceChangeListener(this);
		smsPreference.setVisibility(View.GONE);

		appUpdateNotifyPreference = (DxPreference) findViewById(R.id.global_appupdate_notify_preference);
		appUpdateNotifyPreference.setChecked(AppsUpdateChecker.isNotifyEnabled());
		appUpdateNotifyPreference.setOnPrefenceChangeListener(this);
		appUpdateNotifyPreference.setVisibility(View.GONE);

		// Only Samsung-branded devices on API 21 or newer get this group; elsewhere
		// samsungPreference stays null, so the matching onClick branch never fires because a
		// clicked view is never null.
		if ("samsung".equals(DeviceUtils.getBrand()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			findViewById(R.id.global_samsung_group).setVisibility(View.VISIBLE);
			samsungPreference = (DxPreference) findViewById(R.id.global_samsung_preference);
			samsungPreference.setOnClickListener(this);
		}

		usageAccessPreference = (DxPreference) findViewById(R.id.global_usage_access_preference);
        // Usage access needs API 22 or newer and device support; otherwise the row and its divider
        // are hidden and no listener is set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !UsageAccessUtil.isAccessSupported(this)) {
            // 21及以下的和不支持使用情况统计的
            usageAccessPreference.setVisibility(View.GONE);
            findViewById(R.id.global_app_access_divider).setVisibility(View.GONE);
        } else {
            usageAccessPreference.setVisibility(View.VISIBLE);
            findViewById(R.id.global_app_access_divider).setVisibility(View.VISIBLE);
            // Records the starting grant state so a later toggle can compare against it.
            usageAccessEnabled = UsageAccessUtil.isAccessGranted(this);
            usageAccessPreference.setChecked(usageAccessEnabled);
            usageAccessPreference.setOnPrefenceChangeListener(this);
        }

	}

	private boolean isAntiUninstallActive() {
		ComponentName mAdminReceiver = new ComponentName(this, AntiUninstallAdmin.class);
		DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
		// Queries DevicePolicyManager each time, so it tracks changes the user makes in system
		// settings.
		return dpm.isAdminActive(mAdminReceiver);
	}

	@Override
	protected void onResume() {
		// Re-read on every resume because NotificationSettingActivity, opened from this screen,
		// can change it.
		if (SettingsHelper.isNotificationEnabled(this)) {
			notificationPreference.setStatusOn(true);
		} else {
			notificationPreference.setStatusOn(false);
		}
		refreshUpdateSummary();

		// The user may have deactivated the admin from system settings while away, so the checkbox
		// is resynced.
		antiUninstallPreference.setChecked(isAntiUninstallActive());

		// Completes a pending usage-access request started in onPreferenceChange once the user
		// returns from the system screen.
		checkUsageAccessResult();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay and its receiver before the activity goes, so neither outlives it.
		removeFloatingWindow();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		// Dispatches by view identity against the preference fields filled in initViews.
		if (view == summaryPreference) {
			showSummaryDialog();
		} else if (view == notificationPreference) {
			Intent intent = new Intent(this, NotificationSettingActivity.class);
			StatsReporter.getInstance(this).reportEvent("setup", "supec", 1);
			startActivitySafely(intent);
		} else if (view == quickHelperPreference) {
			startActivitySafely(new Intent(this, QuickHelperSettingsActivity.class));
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsfwc", 1);
		} else if (view == shakeClearPreference) {
			Intent i = new Intent(this, ShakeClearSettingActivity.class);
            // NEW_TASK with CLEAR_TOP reuses an existing instance of that settings screen instead
            // of stacking another.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivitySafely(i);
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsscc", 1);
        } else if (view == sevenKeyPreference) {
            startActivitySafely(new Intent(this, SevenKeyActivity.class));
            StatsReporter.getInstance(this).reportEvent("gsctg", "gsskc", 1);
		} else if (view == optimizeAcPreference) {
			JunkCleaner.optimizeAccount(this);
			ToastUtil.show(this, R.string.settings_optimize_ac_toast, Toast.LENGTH_SHORT);
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsokac", 1);
		} else if (view == antiSpamPreference) {
			startActivitySafely(new Intent(this, AntiSpamSettingsActivity.class));
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsasc", 1);
		} else if (view == spaceCleanPreference) {
			startActivitySafely(new Intent(this, SpaceCleanSettingsActivity.class));
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsscac", 1);
        } else if (view == netFlowPreference) {
			startActivitySafely(new Intent(this, NetFLowMonitorSettingActivity.class));
			StatsReporter.getInstance(this).reportEvent("gsctg", "gspffc", 1);
		} else if (view == taskManPreference) {
			Intent intent = new Intent(this, TaskManTabActivity.class);
			intent.putExtra("fragment_name", "ProtectedList");
			intent.putExtra("protected_direct_finish", true);
			startActivitySafely(intent);
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsawc", 1);
		} else if (view == shieldPreference) {
			SizeFormatter.openShieldSettings(this, true);
			StatsReporter.getInstance(this).reportEvent("gsctg", "gssbsc", 1);
		} else if (view == versionUpdatePreference) {
			VirusLibUpdateStats.recordManualUpdate(this);
			// The manual update is recorded every time, but SettingsCleanTask starts only when no
			// virus library update is already running.
			if (!VirusLibUpdater.updating) {
                new SettingsCleanTask(this, null).execute();
			}
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsuvdc", 1);
		} else if (view == guessYouPreference) {
			startActivitySafely(new Intent(this, GuessYouSettingActivity.class));
			StatsReporter.getInstance(this).reportEvent("gsctg", "gsgyc", 1);
		} else if (view == samsungPreference) {
			StatsReporter.getInstance(this).reportEvent("hm_o", "sk_sfs", 1);
			// Checks in order: the first Samsung package installed and enabled gives overlay type
			// 1, the second gives type 2, and plain API 21 with neither gives type 3; otherwise
			// only the stats event is sent.
			if (PackageHelper.isPackageInstalled(this, "com.samsung.android.sm") && PackageHelper.isPackageEnabled(this, "com.samsung.android.sm")) {
				showFloatingWindow(1);
			} else if (PackageHelper.isPackageInstalled(this, "com.samsung.memorymanager") && PackageHelper.isPackageEnabled(this, "com.samsung.memorymanager")) {
				showFloatingWindow(2);
			} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				showFloatingWindow(3);
			}
		}

	}

	private void removeFloatingWindow() {
		// Requires both fields to be set; nulling them makes a second call do nothing, and the
		// receiver is unregistered only on that same path.
		if (windowManager != null && floatingView != null) {
			windowManager.removeView(floatingView);
			windowManager = null;
			floatingView = null;
			if (quitReceiver != null) {
				this.unregisterReceiver(quitReceiver);
			}
		}
	}

	private void showFloatingWindow(int type) {
		// Clears any previous overlay and receiver first, so at most one overlay is attached at a
		// time.
		removeFloatingWindow();
		quitReceiver = new AppQuitReceiver3(this, null);
		IntentFilter filter = new IntentFilter("action.acc.appquit");
		// The receiver listens for the internal "action.acc.appquit" broadcast through
		// BroadcastHelper.
		BroadcastHelper.registerInternalReceiver(this, quitReceiver, filter);

		final TextView textView;
		String toast = null;
		// Type picks which system screen opens and which tip is shown; any other value opens
		// nothing and leaves the tip text null.
		switch (type) {
			case 1:
				PackageHelper.openAppSettings(this, "com.samsung.android.sm");
				toast = getString(R.string.toast_kill_samsung_s6);
				break;
			case 2:
				PackageHelper.openAppSettings(this, "com.samsung.memorymanager");
				toast = getString(R.string.toast_kill_samsung_s5);
				break;
			case 3:
				Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
				startActivity(intent);
				toast = getString(R.string.toast_disable_kill_samsung);
				break;
		}

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		// TYPE_SYSTEM_ALERT places the tip above other apps, so it stays visible over the system
		// screen just opened; this window type needs the system alert window permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = 2228360;
		// Anchored to the bottom edge at content height, locked to portrait while shown.
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;


		floatingView = LayoutInflater.from(this).inflate(R.layout.samsung_toast_floatview, null, false);
		floatingView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The close button's listener is handed this activity.
		floatingView.findViewById(R.id.samsung_toast_close).setOnClickListener(new GlobalSettingClickListener(this));

		textView = (TextView) floatingView.findViewById(R.id.global_samsung_tips);
		textView.setText(toast);

		// Added only after the text is set, so the overlay never appears empty.
		windowManager.addView(floatingView, layoutParams);
	}

	private void showSummaryDialog() {
		ChoiceDialog dialog = new ChoiceDialog(this);
		dialog.setTitle(R.string.setting_report_title);

		// The dialog reuses summaryStringIds and marks the stored level, so its positions line up
		// with setSummaryForIndex.
		dialog.setItems(summaryStringIds).setCheckedItem(SettingsHelper.getReportLevel(this));
		// The listener is handed this activity; updateSummaryForIndex below lets such a class
		// refresh the summary row.
		dialog.setChoiceListener(new GlobalSettingChoiceListener(this));

		dialog.show();
	}

	// ---------------- locale ----------------

	public static Locale getLocale(Context context) {
        // 强制使用中文
        return Locale.SIMPLIFIED_CHINESE;
	}

    public static void applyLocale(Context context) {
        // getLocale ignores its context and always returns simplified Chinese.
        Locale locale = GlobalSettingActivity.getLocale(context);

        // apply for the current context
        LanguageConfig.getInstance(context).setLocale(locale);

        // Both helpers get the locale before the resource check, so they are updated even when the
        // configuration already matches.
        AppInfoManager.getInstance(context).setLocale(locale);

        final Resources res = context.getResources();
        if (res != null) {
            final Configuration config = res.getConfiguration();
            // The configuration is updated and the widget refresh broadcast sent only when the
            // locale actually differs, so repeat calls do no extra work.
            if (!locale.equals(config.locale)) {
                Configuration c = new Configuration(config);
                c.locale = locale;
                res.updateConfiguration(c, res.getDisplayMetrics());

                // refresh widget
                BroadcastHelper.sendInternalBroadcast(context, new Intent("com.daldato.optimizer.action.LANGUAGE_CHANGE_UPDATE_WIDGET"));
            }
        }
    }

	// ---------------- actionCallback ----------------

	@Override
	public void onFinish() {
		// setupTitleBar received this activity as its ActionCallback, so this closes the screen.
		finish();
	}

	// ---------------- preferenceCallback ----------------

	@Override
	public void onPreferenceChange(DxPreference preference, Object newValue) {
		// Every registered toggle reports a Boolean; a null or non-Boolean value would throw here
		// before any branch runs.
		boolean checked = (boolean) ((Boolean) newValue);
		if (preference == autoScanPreference) {
			SettingsHelper.setAutoScanEnabled(this, checked);
			if (checked) {
			    StatsReporter.getInstance(this).reportEvent("gsctg", "gsqiso", 1);
			} else {
			    StatsReporter.getInstance(this).reportEvent("gsctg", "gsqisf", 1);
			}
		} else if (preference == floatPreference) {
			SettingsHelper.setFloatShowEnabled(this, checked);
			if (checked) {
			    StatsReporter.getInstance(this).reportEvent("gsctg", "gsuiso", 1);
			} else {
			    StatsReporter.getInstance(this).reportEvent("gsctg", "gsuisf", 1);
			}
		} else if (preference == bannerPreference) {
			// The summary is switched before the new value is stored, mirroring how initViews
			// picks it from BannerPrefs.
			if (checked) {
				bannerPreference.setSummary(R.string.settings_banner_sub_yes);
			} else {
				bannerPreference.setSummary(R.string.settings_banner_sub_no);
			}
			BannerPrefs.setBannerEnabled(this, checked);
			StatsReporter.getInstance(this).reportEvent("ps", "rbbc", 1);
		} else if (preference == antiUninstallPreference) {
			// Turning on opens the system device-admin request, started only when
			// checkAntiUninstallAdmin returns true for the intent, and the checkbox is resynced in
			// onResume; turning off removes the admin at once.
			if (checked) {
				ComponentName mAdminReceiver = new ComponentName(this, AntiUninstallAdmin.class);
				Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mAdminReceiver);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getResources().getString(R.string.anti_uninstall_caption));
				if (AntiUninstallAdmin.checkAntiUninstallAdmin(this, intent)) {
					startActivity(intent);
				}
				StatsReporter.getInstance(this).reportEvent("gsctg", "gsauso", 1);
			} else {
				ComponentName mAdminReceiver = new ComponentName(this, AntiUninstallAdmin.class);
				DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
				dpm.removeActiveAdmin(mAdminReceiver);
				StatsReporter.getInstance(this).reportEvent("gsctg", "gsausf", 1);
			}
		} else if (preference == autoStartPreference) {
            SafeUpgradePrefs.setUserSwitch(this, checked);
            if (checked) {
                StatsReporter.getInstance(this).reportEvent("gsctg", "gsasuso", 1);
            } else {
                StatsReporter.getInstance(this).reportEvent("gsctg", "gsasusf", 1);
            }
        } else if (preference == smsPreference) {
			ToolboxHelper.setSmsNotifyEnabled(this, checked);
			if (checked) {
			    StatsReporter.getInstance(this).reportEvent("gsctg", "gsmso", 1);
			} else {
			    StatsReporter.getInstance(this).reportEvent("gsctg", "gsmsf", 1);
			}
		} else if (preference == appUpdateNotifyPreference) {
			if (checked) {
			    StatsReporter.getInstance(this).reportEventNow("up", "am_ud_ntf_on", 1);
			} else {
			    StatsReporter.getInstance(this).reportEventNow("up", "am_ud_ntf_off", 1);
			}
			AppsUpdateChecker.setNotifyEnabled(checked);
		} else if (preference == usageAccessPreference) {
			// Stores the current grant state and sets the waiting flag before opening the request
			// screen; the outcome is read in onResume via checkUsageAccessResult.
			waitingUsageResult = true;
			usageAccessEnabled = UsageAccessUtil.isAccessGranted(this);
			UsageAccessUtil.requestAccess(this);
		}
	}

	private void refreshUpdateSummary() {
		// While an update runs the row only shows that status and ignores taps.
		if (VirusLibUpdater.updating) {
			versionUpdatePreference.setSummary(R.string.update_is_running);
			versionUpdatePreference.setClickable(false);
		} else {
			// 更新versionsummary
			if (ScanStateChecker.getLastUpdateTime(this) == 0) {
				// A last update time of 0 means no recorded update, so the initial date is shown
				// instead.
				String formattedDate = ScanStateChecker.getInitialUpdateDate(this);
				versionUpdatePreference.setSummary(getString(R.string.last_update_date,
                        formattedDate));
			} else {
				// Absolute difference in milliseconds since the last update.
				long time = Math.abs(System.currentTimeMillis() - ScanStateChecker.getLastUpdateTime(this));
				if (DateFormatter2.isSameDay(System.currentTimeMillis(),
                        ScanStateChecker.getLastUpdateTime(this))) {
					// On the same calendar day: under 3600000 ms shows less than an hour, and
					// between 3600000 and 86400000 shows more than an hour; a gap of exactly
					// 3600000 matches neither and leaves the summary unchanged.
					if (time < 3600000) {
						versionUpdatePreference.setSummary(R.string.smaller_than_an_hour);
					}
					if (time > 3600000 && time < 86400000) {
						versionUpdatePreference.setSummary(R.string.bigger_than_an_hour_and_smaller_than_a_day);
					}

				} else {
					// setup description string
					if (time < 7 * 24 * 3600 * 1000) {
						// 7 * 24 * 3600 * 1000 is 604800000, which fits in an int. A gap of
						// 216000000 ms (2.5 days) gives 2 days, and a gap under 24 hours that
						// crosses midnight gives 0, raised to 1.
						int nDays = (int) (time / (24 * 3600 * 1000));
						if (nDays == 0) {
                            nDays = 1;
                        }
						String days = String.valueOf(nDays);
						versionUpdatePreference.setSummary(getString(R.string.bigger_than_a_day_and_smaller_than_a_week,
                                days));
					}
					// Gaps of one week or more show the absolute date.
					if (time >= 7 * 24 * 3600 * 1000) {
						String formattedDate = DateFormatter2.formatDate(ScanStateChecker.getLastUpdateTime(this));
						versionUpdatePreference.setSummary(getString(R.string.last_update_date,
                                formattedDate));
					}
				}
			}

			// Re-enabled here because the updating branch disabled taps.
			versionUpdatePreference.setClickable(true);
		}
	}

	private void checkUsageAccessResult() {
		// Same gate as initViews, so the hidden row is never touched on unsupported devices.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || !UsageAccessUtil.isAccessSupported(this)) {
			return;
		}

		// The checkbox follows the real grant state on every resume, whether or not a request was
		// made.
		boolean currentResult = UsageAccessUtil.isAccessGranted(this);
		usageAccessPreference.setChecked(currentResult);
		// Reports only once per request: a new grant or refusal gets a toast (short on success,
		// long on failure) plus a stats event, with brand and model sent as JSON on failure, while
		// a previously granted access now missing is reported as revoked.
		if (waitingUsageResult) {
            waitingUsageResult = false;
            if (!usageAccessEnabled) {
                // 之前未授权, 提示本次授权结果
                ToastUtil.show(this, currentResult ? R.string.app_access_dlg_success_toast
                        : R.string.app_access_dlg_fail_toast,
                        currentResult ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                if (currentResult) {
                    StatsReporter.getInstance(this).reportEvent("usa_per", "usa_per_so", 1);
                } else {
                    try {
                        JSONObject info = new JSONObject();
                        JSONObject extra = new JSONObject();
                        extra.put("failbrand", DeviceUtils.getBrand());
                        extra.put("failmodel", DeviceUtils.getModel());
                        info.put("usa_per_sc", extra);
                        StatsReporter.getInstance(this).reportEvent("usa_per_j", info);
                    } catch (JSONException e) {}
                }
            } else if (!currentResult) {
                StatsReporter.getInstance(this).reportEvent("usa_per", "usa_per_s_c", 1);
            }
        }
		// Stored so the next request compares against the state seen now.
		usageAccessEnabled = currentResult;
	}

	// ---------------- access for the listeners and tasks ----------------

	public static LoadingDialog getHelper(GlobalSettingActivity activity) {
		// helper holds a LoadingDialog that outside tasks set through setHelper; these static
		// methods give listener and task classes access to this activity's private state.
		return activity.helper;
	}

	public static void setHelper(GlobalSettingActivity activity, LoadingDialog helper) {
		activity.helper = helper;
	}

	/**
	 * Gives outside tasks the update row, for example to change its summary or clickability.
	 */
	public static DxPreference getVersionUpdatePreference(GlobalSettingActivity activity) {
		return activity.versionUpdatePreference;
	}

	public static void refreshUpdateSummaryOf(GlobalSettingActivity activity) {
		// Lets a finished update task rerun the summary logic above.
		activity.refreshUpdateSummary();
	}

	public static void removeFloatingWindowFrom(GlobalSettingActivity activity) {
		// Lets the overlay's close listener remove it.
		activity.removeFloatingWindow();
	}

	public static void updateSummaryForIndex(GlobalSettingActivity activity, int index) {
		// Lets the report-level dialog listener update the summary row with the chosen index.
		activity.setSummaryForIndex(index);
	}
}
