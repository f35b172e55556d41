/*
 * Download listener that acts only when a download finishes. On success, it installs the APK at
 * the DownloadInfo's file path and reports a statistic with the package name. On failure, it
 * dismisses the loading dialog if it is showing and shows a long failure toast.
 */
package ellanix;

import android.content.Context;
import android.widget.Toast;

final class ResultCallbackImpl implements DownloadListener {
	
	
	private final Context newError;
	private final LoadingDialog newInvoke;
	private final DownloadInfo result;

	
	ResultCallbackImpl(Context context, LoadingDialog dialog, DownloadInfo downloadInfo) {
		this.newError = context;
		this.newInvoke = dialog;
		this.result = downloadInfo;
	}

	@Override
	public void onProgress(long current, long total, int id) {
	}

	@Override
	public void onUpdate(String url, long current, long total, int id) {
	}

	@Override
	public void onStateChanged(int status) {
	}

	@Override
	public void onFinished(String url, boolean success, int code, String message, int id) {
		if(success) {
			// On success the dialog is handed to ApkInstaller.installApk instead of being
			// dismissed here.
			ApkInstaller.installApk(this.newError, this.newInvoke, this.result.buildFilePath());
			StatsReporter.getInstance(this.newError).report("bda_pn_ds", this.result.pkgName, Integer.valueOf(1));
		} else {
			if(this.newInvoke != null && this.newInvoke.isShowing()) {
				this.newInvoke.dismiss();
			}
			AppContextHolder.showToast(R.string.download_failed_toast, Toast.LENGTH_LONG);
		}
	}
}
