/*
 * Holds the main activity class and a fixed set of directory paths under one folder on external
 * storage, all built once by the static initializer when the class loads. Also has a setter that
 * stores a home-screen flag in preferences.
 */
package ellanix;

import android.content.Context;
import android.os.Environment;

import cn.com.valrerix.android.mainui.MainActivity;

public class Constants {
	public static final Class mainActivity = MainActivity.class;
	/**
	 * Ends with a slash, so each derived path below is just rootDir plus a subfolder name.
	 */
	public static final String rootDir;
	public static final String backupDir;
	public static final String networkBackupDir;
	public static final String callBackupDir;
	public static final String linmanBackupDir;
	public static final String smsBackupDir;
	public static final String shortcutThemeDir;
	public static final String systemBackupDir;
	public static final String imgDownloadDir;
	public static final String toolboxDexDir;
	public static final String apkDownloadDir;
	public static final String logDir;
	public static final String configDir;
	public static final String appHistoryDir;
	public static final String claimTempDir;
	public static final String tempDir;
	public static final String mmsftDir;
	public static final String spaceDir;
	public static final String tagPatchDir;
	public static final String thirdPartyAppDir;
	public static final String phoneLabelDir;
	public static final String bdPassportDir;

	public Constants() {
	}

	static {
		// Computed from Environment.getExternalStorageDirectory at class load, so every path
		// reflects the storage location at that moment and never changes afterwards.
		rootDir = Environment.getExternalStorageDirectory().getPath() + "/AndroidOptimizer/";
		backupDir = rootDir + "backup/";
		networkBackupDir = rootDir + "networkbackup/";
		callBackupDir = rootDir + "callbackup/";
		linmanBackupDir = rootDir + "linmanbackup/";
		smsBackupDir = rootDir + "smsbackup/";
		shortcutThemeDir = rootDir + "shortcut_themepack/";
		systemBackupDir = rootDir + "systembackup/";
		imgDownloadDir = rootDir + "img_download/";
		toolboxDexDir = rootDir + "toolbox_dex/";
		apkDownloadDir = rootDir + "apkdownloader/";
		logDir = rootDir + "logs/";
		configDir = rootDir + "config/";
		appHistoryDir = rootDir + "apphistory/";
		claimTempDir = rootDir + "claim_temp/";
		tempDir = rootDir + "temp/";
		mmsftDir = rootDir + "mmsft/";
		spaceDir = rootDir + "space/";
		tagPatchDir = rootDir + "tag_patch/";
		// Unlike the other paths, this one has no trailing slash, so code that appends a file name
		// must add the separator itself.
		thirdPartyAppDir = rootDir + "thirdpartyapp";
		phoneLabelDir = rootDir + "phone_label/";
		bdPassportDir = rootDir + "bdpassport/";
	}

	/** Records that the header button to the settings hub was tapped. */
	public static void setMiscClicked(Context context, boolean clicked) {
		// Written to the home_activity_prefs file under the misc_clicked key; any reader has to
		// use the same pair.
		PreferenceStore.getInstance().put(context, "home_activity_prefs", "misc_clicked", clicked);
	}
}
