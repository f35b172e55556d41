/*
 * Reads device identifiers and build properties, and guesses whether the device is rooted. The
 * root check looks for an su binary and, if one exists, inspects its "ls -l" listing by running
 * the command through a shell.
 */
package com.bravidor.mini.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class TelephonyUtils {

    /**
     * Returns "unknown" when the telephony service is missing or the ID is empty. getSubscriberId
     * throws SecurityException when the app lacks phone-state permission.
     */
    public static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return "unknown";
        String imsi = tm.getSubscriberId();
        return TextUtils.isEmpty(imsi) ? "unknown" : imsi;
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) return "unknown";
        String imei = tm.getDeviceId();
        return TextUtils.isEmpty(imei) ? "unknown" : imei;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns the device code name from Build.DEVICE.
     */
    public static String getOsName() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getUserLanguage() {
        return System.getProperties().getProperty("user.language");
    }


    /**
     * Checks /system/xbin/su, then /system/bin/su. If either exists, it runs "ls -l" on both
     * paths. It returns true when a listing contains "rwsr" (setuid), contains "root" twice
     * (replaceFirst removes the first, so a second must remain, as with owner and group both
     * root), or contains "lrwxrwxrwx" (a symlink). For example, "-rwsr-sr-x root root … su"
     * matches the first test. Any exception counts as not rooted.
     */
    public static boolean isCracked(){
        boolean isCracked = false;
        try {
            File file = new File("/system/xbin/su");
            boolean exits = file.exists();
            if (!exits) {
                file = new File("/system/bin/su");
                exits = file.exists();
            }
            if (exits) {

                final String[] shellCommands = {
                        "ls -l /system/bin/su",
                        "ls -l /system/xbin/su",
                };

                for (String cmd : shellCommands) {
                    try {
                        InputStream is = runShell(cmd);

                        String ls = getStreamLines(is);
                        if (is != null) {
                            is.close();
                        }

                        // A null listing means the command or the read failed, so that path is
                        // skipped.
                        if (ls == null) {
                            continue;
                        }
                        if (ls.contains("rwsr")
                                || ls.replaceFirst("root", "").contains("root")
                                || ls.contains("lrwxrwxrwx")) {
                            isCracked = true;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e1) {
        }

        return isCracked;
    }

    /**
     * Reads the whole stream in 1024-char chunks. It returns null on any error, including a null
     * stream.
     */
    private static String getStreamLines(InputStream stream) {
        String content = null;
        try {
            InputStreamReader in = new InputStreamReader(stream);
            StringBuffer outBuffer = new StringBuffer();
            char[] buff = new char[1024];
            int num;
            while ((num = in.read(buff)) != -1) {
                outBuffer.append(buff, 0, num);
            }
            content = outBuffer.toString();
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Starts sh, sends "exec <cmd>", closes stdin so the shell runs it and exits, waits for it to
     * finish, then returns its stdout unread. Returns null if any step throws.
     */
    private static InputStream runShell(String cmd) {
        InputStream stream = null;
        try {
            Process process = Runtime.getRuntime().exec("sh");
            OutputStream stdin = process.getOutputStream();
            DataOutputStream out = new DataOutputStream(stdin);
            out.writeBytes("exec " + cmd + "\n");
            out.close();
            process.waitFor();
            process.getErrorStream().close();

            InputStream stdout = process.getInputStream();

            stream = stdout;
        } catch (Exception e) {

        }
        return stream;
    }
}
