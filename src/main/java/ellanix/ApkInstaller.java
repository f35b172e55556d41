package ellanix;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Installs package files through the system package installer, which asks the user, and removes
 * packages. With root (DeviceChecker.isSupported) removal can run silently.
 */
public class ApkInstaller {

    private static BroadcastReceiver sResultReceiver;
    private static final String sResultToken = UUID.randomUUID().toString();

    /**
     * Hands the package file to the system installer. False when the file is missing or the
     * installer session cannot be written.
     */
    public static boolean install(Context context, String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return false;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String action = app.getPackageName() + ".action.INSTALL_RESULT";
        registerResultReceiver(app, action);
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        PackageInstaller.Session session = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            int sessionId = installer.createSession(new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            session = installer.openSession(sessionId);
            in = new FileInputStream(apkPath);
            out = session.openWrite("base.apk", 0, new File(apkPath).length());
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            session.fsync(out);
            out.close();
            out = null;
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            Intent result = new Intent(action).setPackage(app.getPackageName());
            result.putExtra("extra.token", sResultToken);
            PendingIntent pi = PendingIntent.getBroadcast(app, sessionId, result,
                    flags | PendingIntent.FLAG_UPDATE_CURRENT);
            session.commit(pi.getIntentSender());
            return true;
        } catch (IOException e) {
            if (session != null) {
                session.abandon();
            }
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (session != null) {
                session.close();
            }
        }
    }

    /** Closes the dialog, if it is showing, and then installs. */
    public static boolean installApk(Context context, Dialog dialog, String apkPath) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return install(context, apkPath);
    }

    /**
     * Removes a package. With silent set and root available it runs "pm uninstall" and returns
     * its result; otherwise it opens the system uninstall dialog and returns whether it opened.
     */
    public static boolean uninstall(Context context, String packageName, boolean silent) {
        if (packageName == null) {
            return false;
        }
        if (silent && DeviceChecker.isSupported()) {
            return DeviceChecker.runAsRoot("pm uninstall " + packageName);
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!IntentUtil.isIntentAvailable(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static boolean uninstallPackage(Context context, String packageName, boolean silent) { return uninstall(context, packageName, silent); }

    private static synchronized void registerResultReceiver(Context app, String action) {
        if (sResultReceiver == null) {
            sResultReceiver = new InstallResultReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(sResultReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(sResultReceiver, new IntentFilter(action));
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /**
     * Shows the installer's confirmation when the session waits for the user; the end of an
     * install goes to the app's screens as APK_INSTALL_BG_S or APK_INSTALL_BG_F, with the package
     * and the project of its download.
     */
    static class InstallResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null && sResultToken.equals(intent.getStringExtra("extra.token"))) {
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                }
            } else {
                boolean ok = status == PackageInstaller.STATUS_SUCCESS;
                String pkg = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                Intent done = new Intent(ok ? "com.daldato.optimizer.action.APK_INSTALL_BG_S"
                        : "com.daldato.optimizer.action.APK_INSTALL_BG_F");
                done.putExtra("extra.pkg", pkg).putExtra("extra.success", ok);
                for (Object task : ConfigManager.getDownloadManager(context).getAllTasks()) {
                    if (pkg != null && pkg.equals(((DownloadInfo) task).pkgName)) {
                        done.putExtra("extra.project", ((DownloadInfo) task).project);
                    }
                }
                BroadcastHelper.sendInternalBroadcast(context, done);
            }
        }
    }
}
