/*
 * Runnable that installs a package. It records the request time in preferences, tries a silent
 * install when root is available and the setting allows it, and dismisses the loading dialog. If
 * the package was not installed silently, it falls back to ApkInstaller.install followed by a
 * delayed toast.
 */
package ellanix;

import android.content.Context;

final class InstallRequestTask implements Runnable {
	
	final Context context;
	final String packageName;
	final LoadingDialog dialog;

	
	InstallRequestTask(Context context, String packageName, LoadingDialog dialog) {
		this.context = context;
		this.packageName = packageName;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		boolean installed = false;
		long now = System.currentTimeMillis();
		// Written before any install attempt, so the timestamp is set even if the install later
		// fails.
		PrefsUtil.putLong(this.context, "apps_last_install_request", now);
		// try a silent install first when it is possible
		if(DeviceChecker.isRootAvailable() && SettingsHelper.isSilentInstallEnabled(this.context)) {
			installed = DeviceChecker.silentInstall(this.packageName);
		}
		if(this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		// Reached when the silent path was skipped or returned false. The toast is posted 1.5
		// seconds later through ToastRunnable2, which reads this task's context.
		if(!installed) {
			ApkInstaller.install(this.context, this.packageName);
			AppContextHolder.postDelayed(new ToastRunnable2(this), 1500L);
		}
	}
}
