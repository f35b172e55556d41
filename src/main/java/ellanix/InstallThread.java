/*
 * Installs a saved apk off the UI thread while a dialog is shown. On success it opens the
 * installed app and finishes the detail screen. In both cases it then dismisses the dialog if it
 * is still showing.
 */
package ellanix;

import android.content.Context;

class InstallThread extends Thread {

    final AppSearchDetailActivity detail;

    final Context context;
    /**
     * Holds the apk file path given to the constructor, which is passed on to ApkInstaller.
     */
    final String pkgName;
    final LoadingDialog progressDialog;

    InstallThread(AppSearchDetailActivity detail, Context context,
            String path, LoadingDialog dialog) {
        super();
        this.detail = detail;
        this.context = context;
        pkgName = path;
        progressDialog = dialog;
    }

    @Override
    public void run() {
        if (ApkInstaller.install(context, pkgName)) {
            detail.launchAppAndFinish();
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
