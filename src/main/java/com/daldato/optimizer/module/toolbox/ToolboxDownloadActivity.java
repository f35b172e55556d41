/*
 * Shows the download page for one TBConfigItem, with an optional checkbox that also fetches a
 * recommended app. parseIntent, run from createDetailInfo, loads the item and options from the
 * intent; onCreate then creates the handler and starts background loads. Background work reports
 * back through the handler: message 1000 decides whether the checkbox shows, and message 1001,
 * posted from onResult, applies parsed details. startDownload marks the project pending, starts
 * the main download and may start or reuse the recommended app's file. reportDownload maps the
 * project name to a stats event.
 */
package com.daldato.optimizer.module.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.daldato.optimizer.R;

import ellanix.ActivityHook;
import ellanix.BaseDownloadActivity;
import ellanix.ConfigManager;
import ellanix.ConfigUtils;
import ellanix.Constants;
import ellanix.DataCallback;
import ellanix.DeviceChecker;
import ellanix.DownloadDetailInfo;
import ellanix.DownloadHelper;
import ellanix.DownloadInfo;
import ellanix.HainaAppApi;
import ellanix.HainaDetailsItem;
import ellanix.IntentExtrasReader;
import ellanix.Logger4;
import ellanix.PackageHelper;
import ellanix.RecommendProvider;
import ellanix.SettingsHelper;
import ellanix.StatsReporter;
import ellanix.TaskExecutor;
import ellanix.ToolboxDescriptionTask;
import ellanix.ToolboxDownloadRunnable;
import ellanix.ToolboxDownloadUpdateRunnable;
import ellanix.ToolboxPrefs;
import ellanix.ToolboxRecommendApp;
import ellanix.ToolboxStartRunnable;
import ellanix.UiHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolboxDownloadActivity extends BaseDownloadActivity implements ActivityHook,
		DataCallback {

	private Handler handler;
	private TBConfigItem configItem;
	private ToolboxRecommendApp downloadItem;
	/**
	 * Read from the intent with a default of true, and returned by isBannerEnabled.
	 */
	private boolean showBanner = false;
	private CheckBox checkBox;
	private String project;
	/**
	 * Set once startDownload runs, so that finish marks the project pending again.
	 */
	private boolean needReport = false;
	private String longDesc;
	/**
	 * Whether the recommended app is installed, as last checked for message 1000; while true, the
	 * show, choice and visibility handling is skipped.
	 */
	private boolean installed = false;
	/**
	 * Taken from "extra.download"; it starts the download in onCreate and marks the project
	 * pending on every resume.
	 */
	private boolean autoDownload = false;

	/**
	 * These static accessors hand private state and the base loadDescription to code outside the
	 * class that holds an activity.
	 */
	public static void setDownloadItem(ToolboxDownloadActivity activity, ToolboxRecommendApp item) {
		activity.downloadItem = item;
	}

	public static Handler getHandler(ToolboxDownloadActivity activity) {
		return activity.handler;
	}

	public static TBConfigItem getConfigItem(ToolboxDownloadActivity activity) {
		return activity.configItem;
	}

	public static android.widget.TextView getDescView(ToolboxDownloadActivity activity) {
		return activity.descView;
	}

	public static void invokeSuperLoadDesc(ToolboxDownloadActivity activity) {
		activity.superLoadDescription();
	}

	private void superLoadDescription() {
		super.loadDescription();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		HainaDetailsItem item;
		switch (msg.what) {
		// Hides the checkbox if the recommended app or this page's app is installed, or if both
		// are the same package. Otherwise it sets hasRecommend and uses the recommended app's
		// description as the label.
		case 1000:
			if (downloadItem != null) {
				installed = PackageHelper.isPackageInstalled(this,
						downloadItem.pkgName);
				if (installed || PackageHelper.isPackageInstalled(this,
						detailInfo.pkgName)
						|| downloadItem.pkgName.equals(configItem.pkgName)) {
					checkBox.setVisibility(View.GONE);
				} else {
					hasRecommend = true;
					checkBox.setText(downloadItem.desc);
					checkBox.setVisibility(View.VISIBLE);
				}
			} else {
				checkBox.setVisibility(View.GONE);
			}
			break;
		case 1001:
			item = (HainaDetailsItem) msg.obj;
			applyDetail(item);
			break;
		}
	}

	/**
	 * Snapshots are always shown; the description is replaced, rendered from HTML, only when the
	 * detail has one.
	 */
	private void applyDetail(HainaDetailsItem item) {
		showSnapshots(item.snapShots);
		if (item.longDesc != null) {
			descView.setText(Html
					.fromHtml(item.longDesc));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// configItem is assigned only in parseIntent, which runs from createDetailInfo; the lines
		// below rely on that having happened inside super.onCreate. Without it the page is finishing.
		super.onCreate(savedInstanceState);
		if (configItem == null) {
			return;
		}
		// Created only after the null check, so messages and onResult need a page that has loaded
		// an item.
		handler = new UiHandler(this);
		// The background refresh runs unless the filter_assist flag is set; the flag defaults to
		// off.
		if (!ConfigUtils.readConfigFlag(this,
				"filter_assist", false)) {
			loadToolboxInfo();
		}
		if (autoDownload) {
			// Calls the base implementation directly, so this class's pending mark, needReport
			// flag and recommended-app download in startDownload do not run here.
			super.startDownload();
		}
		// Ad-free mode is the inverse of hasAd.
		setAdFree(!configItem.hasAd);
		if (configItem.isFromHaina) {
			loadHainaInfo(configItem.hainaId);
		}
	}

	private void loadHainaInfo(int hainaId) {
		TaskExecutor.getInstance().executeBkg(
				new ToolboxDownloadRunnable(this, hainaId));
	}

	private void loadToolboxInfo() {
		TaskExecutor.getInstance().executeBkg(
				new ToolboxDownloadUpdateRunnable(this));
	}

	private void parseIntent() {
		Intent intent = getIntent();
		// With no intent or no item, the page finishes and configItem stays null, which both
		// createDetailInfo and onCreate check.
		if (intent == null) {
			Logger4.d("ToolboxDownloadActivity", "null intent");
			finish();
			return;
		}
		configItem = (TBConfigItem) IntentExtrasReader.getSerializableExtra(
				intent, "extra.data");
		this.project = IntentExtrasReader.getStringExtra(intent, "extra.project");
		longDesc = IntentExtrasReader.getStringExtra(intent, "extra.longdesc");
		// The banner defaults to shown and auto download defaults to off.
		showBanner = IntentExtrasReader.getBooleanExtra(intent, "extra.banner",
				true);
		autoDownload = IntentExtrasReader.getBooleanExtra(intent,
				"extra.download", false);
		if (configItem == null) {
			Logger4.d("ToolboxDownloadActivity", "no data found");
			finish();
		} else {
			// fromHaina is inherited state, mirrored from the item.
			fromHaina = configItem.isFromHaina;
		}
	}
	
	@Override
	protected DownloadDetailInfo createDetailInfo() {
		parseIntent();
		if (configItem == null) {
			return null;
		}
		DownloadDetailInfo result = new DownloadDetailInfo();
		result.project = this.project;
		result.pkgName = configItem.pkgName;
		result.appName = configItem.appName;
		result.versionName = configItem.versionName;
		result.versionCode = configItem.versionCode;
		result.apkSize = configItem.pkgSize;
		result.apkUrl = configItem.pkgUrl;
		result.iconUrl = configItem.appIconUrl;
		result.savePath = Constants.apkDownloadDir;
		result.appDesc = configItem.appDesc;
		result.bannerUrl = configItem.bannerUrl;
		// iconEmbedded is set only for positive codes; otherwise it keeps DownloadDetailInfo's
		// default.
		if (configItem.isAppIconEmbedded()) {
			result.iconEmbedded = configItem.appIconEmbedded;
		}
		return result;
	}

	/**
	 * Builds the descriptor for the recommended app under project "bstore"; startDownload uses its
	 * buildFilePath to see whether the file already exists.
	 */
	protected final DownloadInfo buildDownloadInfo(ToolboxRecommendApp app) {
		DownloadInfo di = new DownloadInfo();
		di.project = "bstore";
		di.savePath = Constants.apkDownloadDir;
		di.pkgName = app.pkgName;
		di.appName = app.name;
		di.apkUrl = app.apkUrl;
		di.iconUrl = app.iconUrl;
		di.versionCode = app.sortOrder;
		di.versionName = app.sourceType;
		return di;
	}

	@Override
	protected void loadDescription() {
		// Plain text from the intent comes first. Otherwise, only non-internal items with a
		// non-empty idJson that are not from haina fetch a description in the background. Haina
		// items get theirs through message 1001, and the base loadDescription is not called here.
		if (longDesc != null) {
			descView.setText(longDesc);
		} else if ((configItem.pkgType != TBConfigItem.PKG_TYPE_INTERNAL)
				&& (configItem.idJson != null)
				&& (configItem.idJson.length() > 0)
				&& (!configItem.isFromHaina)) {
			(new ToolboxDescriptionTask(this, null)).execute();
		}
	}

	@Override
	public void onResult(String data, boolean success) {
		// Failed or unparseable results are ignored. Parsing runs on the calling thread, while the
		// view update is posted to the handler as message 1001.
		if (success) {
			HainaDetailsItem item = HainaAppApi.parseDetail(data);
			if (item != null) {
				configItem.snapShotLists = item.snapShots;
				handler.obtainMessage(1001, item).sendToTarget();
			}
		}
	}

	@Override
	protected boolean isBannerEnabled() {
		return showBanner;
	}

	@Override
	protected void updateViews() {
		// After the base refresh, shows the checkbox again unless there is no recommended app, the
		// box is already ticked, either app is installed, or they share a package. This method
		// never hides it.
		super.updateViews();
		if (downloadItem == null) {
			return;
		}
		if (checkBox.isChecked()) {
			return;
		}
		if (PackageHelper.isPackageInstalled(
				this, downloadItem.pkgName)
				|| PackageHelper.isPackageInstalled(this, detailInfo.pkgName)
				|| downloadItem.pkgName.equals(configItem.pkgName)) {
			return;
		}
		checkBox.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		super.initViews();
		checkBox = (CheckBox) findViewById(R.id.toolbox_download_carry_checkbox);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The show event is reported on every resume while the recommended app is not installed.
		if (!installed && downloadItem != null) {
			StatsReporter.getInstance(this).reportEvent(
					"dd_bda_s", downloadItem.pkgName, 1);
		}
		if (autoDownload) {
			DownloadHelper.markPending(this.project, true);
		}
	}

	@Override
	public void finish() {
		// True only after startDownload has run, so a finish from parseIntent marks nothing.
		if (needReport) {
			DownloadHelper.markPending(this.project, true);
		}
		super.finish();
	}

	@Override
	protected void startDownload() {
		// The flag and the pending mark are set before the base download starts, whatever the
		// checkbox says.
		this.needReport = true;
		DownloadHelper.markPending(this.project, true);
		super.startDownload();
		// The recommended app is handled only when the checkbox is both shown and ticked, and this
		// also turns the carry-download preference on.
		if (downloadItem != null && checkBox.getVisibility() == View.VISIBLE
				&& checkBox.isChecked()) {
			ToolboxPrefs.setCarryDownloadEnabled(this, true);
			DownloadInfo di;
			String predlPath = RecommendProvider.getPredlPath(this,
					downloadItem.pkgName);
			// A non-empty path from RecommendProvider.getPredlPath skips any new download. The
			// path goes to loadSnapshots only on Wi-Fi with auto download allowed, pe is reported,
			// and the method returns, skipping the cs/cus report below.
			if (!TextUtils.isEmpty(predlPath)) {
				if (DeviceChecker.isAutoDownloadAllowed()
						&& SettingsHelper.isWifiConnected(this)) {
					loadSnapshots(predlPath);
				}
				StatsReporter.getInstance(this).reportEvent(
						"dd_bda_pe", downloadItem.pkgName, 1);
				return;
			}
			di = buildDownloadInfo(downloadItem);
			String filePath = di.buildFilePath();
			File f = new File(filePath);
			// A file already at the built path is reported as pe with no download. Otherwise the
			// download starts, flagged for Wi-Fi when auto download is allowed and Wi-Fi is
			// connected, and pn is reported.
			if (!f.exists()) {
				boolean wifiDownload = DeviceChecker.isAutoDownloadAllowed() && SettingsHelper.isWifiConnected(this);
				ConfigManager.startDownload(appContext, di, null, wifiDownload);
				StatsReporter.getInstance(this).reportEvent(
						"dd_bda_pn", di.pkgName, 1);
			} else {
				StatsReporter.getInstance(this).reportEvent(
						"dd_bda_pe", di.pkgName, 1);
			}
		}
		if (!installed && downloadItem != null) {
			// Reports whether the checkbox was ticked (cs) or not (cus) for a recommended app that
			// is not yet installed.
			if (checkBox.isChecked()) {
				StatsReporter.getInstance(this).reportEvent(
						"dd_bda_cs", downloadItem.pkgName, 1);
			} else {
				StatsReporter.getInstance(this).reportEvent(
						"dd_bda_cus", downloadItem.pkgName, 1);
			}
		}
	}

	
	/**
	 * Runs ToolboxStartRunnable on a background thread with the given path string.
	 */
	private void loadSnapshots(String jsons) {
		TaskExecutor.getInstance().executeBkg(
				new ToolboxStartRunnable(this, jsons));
	}

	@Override
	protected void openApp() {
		// Launches this page's app, not the recommended one, and then closes the page.
		PackageHelper.launchApp(this, detailInfo.pkgName);
		finish();
	}

	@Override
	protected void setExtraViewVisibility(int visibility) {
		// The checkbox follows the base visibility only in download states 1, 7 and 2, and only
		// while the recommended app is not installed; other states leave it as it is.
		if (!installed && (downloadState == 1 || downloadState == 7 || downloadState == 2)) {
			checkBox.setVisibility(visibility);
		}
	}

	@Override
	protected void reportDownload() {
		String pkgName = configItem.pkgName;
		boolean includeAd = configItem.hasAd;
		// A JSONException is only logged, and the event still goes out with whatever fields were
		// added.
		JSONObject eventData = new JSONObject();
		try {
			eventData.put("pkg_name", pkgName);
			eventData.put("toolbox_ha", includeAd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each known project maps to one event name; for example, "toolbox_game" sends
		// toolbox_ggds. An unknown project sends nothing.
		if (project.equals("toolbox")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_agds",eventData);
			return;
		}
		if (project.equals("appsstore")) {
			StatsReporter.getInstance(this).reportEvent("apps_download", eventData);
			return;
		}
		if (project.equals("toolbox_game")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_ggds",eventData);
			return;
		}
		if (project.equals("toolbox_application")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_atgds",eventData);
			return;
		}
		if (project.equals("toolbox_single_topic")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_stgds",eventData);
			return;
		}
		if (project.equals("toolbox_topic")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_tgds",eventData);
			return;
		}
		if (project.equals("toolbox_banner")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_bgds",eventData);
			return;
		}
		if (project.equals("toolbox_muti_topic")) {
				StatsReporter.getInstance(this).reportEvent("toolbox_mtgds",eventData);
			return;
		}
		if (project.equals("toolbox_haina")) {
			StatsReporter.getInstance(this).reportEvent("toolbox_hds",eventData);
			return;
		}
	}
}
