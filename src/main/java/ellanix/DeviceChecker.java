package ellanix;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.InputStream;

/**
 * Root checks of the device and the work that needs root (silent install and removal).
 */
public class DeviceChecker {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su"
    };

    /** Free space on the data partition that a silent install needs, in bytes. */
    private static final long MIN_FREE_SPACE = 100L * 1024 * 1024;

    private static Boolean sRootGranted;

    /** True when an su binary is present. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRootAvailable() { return isRooted(); }
    public static boolean hasRoot() { return isRooted(); }

    /**
     * True when this app can run commands as root: su is present and grants it. The answer is
     * kept after the first check.
     */
    public static synchronized boolean isSupported() {
        if (sRootGranted == null) {
            sRootGranted = Boolean.valueOf(isRooted() && runAsRoot("id"));
        }
        return sRootGranted.booleanValue();
    }

    public static boolean isSupportedDevice() { return isSupported(); }
    public static boolean isReady() { return isSupported(); }
    public static boolean check() { return isSupported(); }

    /**
     * True when downloaded packages may be installed without the user: root is available and
     * the data partition has room for them.
     */
    public static boolean isAutoDownloadAllowed() {
        if (!isSupported()) {
            return false;
        }
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() > MIN_FREE_SPACE;
    }

    /** Installs a package file with "pm install" as root. */
    public static boolean installSilently(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile() || !isSupported()) {
            return false;
        }
        return runAsRoot("pm install -r \"" + apkPath + "\"");
    }

    public static boolean silentInstall(String apkPath) { return installSilently(apkPath); }
    public static boolean check(String apkPath) { return installSilently(apkPath); }

    /** Runs a shell command through su; true when it exits with 0. */
    static boolean runAsRoot(String command) {
        if (!isRooted()) {
            return false;
        }
        Process process = null;
        try {
            process = new ProcessBuilder("su", "-c", command).redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            while (in.read(buffer) > 0) {
                // drain the output so the command cannot block on it
            }
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /** MIUI (Xiaomi) devices, whose accessibility setup needs extra steps. */
    public static boolean isSpecialDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Devices on which DXAccessibilityService is not to be started. No file of the project names
     * one, so no device is.
     */
    public static boolean isRestrictedDevice() {
        return false;
    }

    /**
     * How far PackageHelper.checkUngenuine looks: 2 with root, where system apps can be removed
     * too, otherwise 1 (user apps only).
     */
    public static int getCheckLevel() {
        return isSupported() ? 2 : 1;
    }
}
