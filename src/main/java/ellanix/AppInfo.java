package ellanix;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One installed app, read from the PackageManager. Label and icon are loaded on first use and
 * kept; AppInfoManager drops the label when the locale changes.
 */
public class AppInfo {

    private final Context context;
    private final PackageInfo packageInfo;
    private String label;
    private Drawable icon;
    private String md5;

    public AppInfo(Context context, PackageInfo packageInfo) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageInfo = packageInfo;
    }

    Context context() {
        return context;
    }

    PackageInfo packageInfo() {
        return packageInfo;
    }

    private ApplicationInfo appInfo() {
        return packageInfo.applicationInfo;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    /**
     * The label shown in the launcher; the package name when the app has none.
     */
    public synchronized String getLabel() {
        if (label == null) {
            CharSequence text = appInfo() == null ? null
                    : appInfo().loadLabel(context.getPackageManager());
            label = text == null ? getPackageName() : text.toString().trim();
        }
        return label;
    }

    public String getName() { return getLabel(); }
    public String getAppName() { return getLabel(); }

    synchronized void clearLabel() {
        label = null;
    }

    public String getDescription() {
        CharSequence text = appInfo() == null ? null
                : appInfo().loadDescription(context.getPackageManager());
        return text == null ? "" : text.toString();
    }

    public boolean hasIcon() {
        return appInfo() != null && appInfo().icon != 0;
    }

    /**
     * Loads the icon (the default app icon when the app has none) and keeps it.
     */
    public synchronized Drawable loadIcon() {
        if (icon == null) {
            PackageManager pm = context.getPackageManager();
            icon = appInfo() != null ? appInfo().loadIcon(pm) : pm.getDefaultActivityIcon();
        }
        return icon;
    }

    public Drawable getIcon() {
        return loadIcon();
    }

    public int getUid() {
        return appInfo() == null ? -1 : appInfo().uid;
    }

    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public String getVersion() { return getVersionName(); }

    /** Time of the first install, in ms. */
    public long getInstallTime() {
        return packageInfo.firstInstallTime;
    }

    /** Time of the last install or update, in ms. */
    public long getTimestamp() {
        return packageInfo.lastUpdateTime;
    }

    private int flags() {
        return appInfo() == null ? 0 : appInfo().flags;
    }

    public boolean isSystemApp() {
        return (flags() & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public boolean isSystem() { return isSystemApp(); }

    public boolean isUpdatedSystemApp() {
        return (flags() & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
    }

    public boolean isEnabled() {
        return appInfo() != null && appInfo().enabled;
    }

    public boolean isDisabled() {
        return !isEnabled();
    }

    public boolean isInstalled() {
        return (flags() & ApplicationInfo.FLAG_INSTALLED) != 0;
    }

    public boolean isOnSdCard() {
        return (flags() & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    /** Path of the installed package file. */
    public String getApkPath() {
        return appInfo() == null ? null : appInfo().sourceDir;
    }

    public String getSourcePath() { return getApkPath(); }

    /** Size of the package file in bytes; 0 when it cannot be read. */
    public long getSize() {
        String path = getApkPath();
        return path == null ? 0L : new File(path).length();
    }

    /** Hex MD5 of the package file; "" when it cannot be read. */
    public synchronized String getMd5() {
        if (md5 == null) {
            String path = getApkPath();
            String value = "";
            if (path != null) {
                InputStream in = null;
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    in = new FileInputStream(path);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        digest.update(buffer, 0, n);
                    }
                    value = toHex(digest.digest());
                } catch (IOException e) {
                    value = "";
                } catch (NoSuchAlgorithmException e) {
                    value = "";
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // nothing to do
                        }
                    }
                }
            }
            md5 = value;
        }
        return md5;
    }

    /**
     * Hex MD5 of the app's first signing certificate; "" when the package or its signature is
     * gone.
     */
    public String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return toHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppInfo && getPackageName().equals(((AppInfo) o).getPackageName());
    }

    @Override
    public int hashCode() {
        return getPackageName().hashCode();
    }
}
