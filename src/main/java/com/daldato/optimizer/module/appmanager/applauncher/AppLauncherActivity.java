package com.daldato.optimizer.module.appmanager.applauncher;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.daldato.optimizer.R;

import ellanix.AlertDialogBuilder;
import ellanix.AppLaunchTask;
import ellanix.BaseActivity;
import ellanix.DialogDismissListener;
import ellanix.DialogOkClickListener;
import ellanix.DownloadInfo;
import ellanix.IntentExtrasReader;

/**
 * Opens an app: an installed one is launched at once; for one that is not installed a dialog
 * offers to download it. The screen closes when the dialog does.
 * Extras: "pkg_name", "app_name", "apk_url" (where to download it), "source" (who asked).
 */
public class AppLauncherActivity extends BaseActivity
{
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlertDialogBuilder dialog;
    private DownloadInfo pendingApp;
    private String pendingSource;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String packageName = IntentExtrasReader.getStringExtra(getIntent(), "pkg_name");
        if (TextUtils.isEmpty(packageName))
        {
            finish();
            return;
        }
        if (isInstalled(packageName))
        {
            handler.post(new AppLaunchTask(this, packageName));
            finish();
            return;
        }
        String apkUrl = IntentExtrasReader.getStringExtra(getIntent(), "apk_url");
        if (TextUtils.isEmpty(apkUrl))
        {
            finish();
            return;
        }
        String appName = IntentExtrasReader.getStringExtra(getIntent(), "app_name");
        pendingApp = new DownloadInfo();
        pendingApp.pkgName = packageName;
        pendingApp.appName = TextUtils.isEmpty(appName) ? packageName : appName;
        pendingApp.apkUrl = apkUrl;
        pendingSource = IntentExtrasReader.getStringExtra(getIntent(), "source");
        dialog = new AlertDialogBuilder(this);
        dialog.setTitle(R.string.app_launcher_title);
        dialog.setMessageText(getString(R.string.app_launcher_download, pendingApp.appName));
        dialog.setPositiveButton(R.string.app_launcher_ok, new DialogOkClickListener(this));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }

    private boolean isInstalled(String packageName)
    {
        try
        {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    @Override
    protected void onDestroy()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /** The dialog is gone, and with it the reason for this screen. */
    public static void onDialogClosed(AppLauncherActivity activity)
    {
        if (!activity.isFinishing())
        {
            activity.finish();
        }
    }

    public static AlertDialogBuilder getDialog(AppLauncherActivity activity)
    {
        return activity.dialog;
    }

    /** The app to download. */
    public static DownloadInfo getPendingApp(AppLauncherActivity activity)
    {
        return activity.pendingApp;
    }

    /** Who asked for the app. */
    public static String getPendingSource(AppLauncherActivity activity)
    {
        return activity.pendingSource;
    }
}
