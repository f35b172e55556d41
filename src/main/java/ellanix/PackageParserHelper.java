package ellanix;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.ServiceInfo;
import android.content.pm.pkg.FrameworkPackageUserState;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads a plugin APK through Android's own package parser: the parsed package, its components
 * with their intent filters, certificates and the PackageInfo built from them.
 */
public class PackageParserHelper {

    public static Object newPackageParser(String apkFile) {
        return new PackageParser();
    }

    /**
     * Returns the parsed package, or null when the file is not a readable package.
     */
    public static Object parsePackage(Object parser, File sourceFile, String apkFile,
            DisplayMetrics metrics, int flags) {
        try {
            return ((PackageParser) parser).parsePackage(sourceFile, flags);
        } catch (Exception e) {
            PluginLog2.warn("PackageParserHelper", "failed to parse " + apkFile, e);
            return null;
        }
    }

    /**
     * Fills the package's signing details; on failure they stay empty, so no signature is
     * reported.
     */
    public static void collectCertificates(Object parser, Object pkg, int flags) {
        try {
            PackageParser.collectCertificates((PackageParser.Package) pkg, false);
        } catch (Exception e) {
            PluginLog2.warn("PackageParserHelper", "failed to collect certificates", e);
        }
    }

    public static PackageInfo generatePackageInfo(Object pkg, int flags) {
        return PackageParser.generatePackageInfo((PackageParser.Package) pkg, null, flags, 0, 0,
                null, FrameworkPackageUserState.DEFAULT);
    }

    public static ArrayList getActivities(Object pkg) {
        return ((PackageParser.Package) pkg).activities;
    }

    public static ArrayList getReceivers(Object pkg) {
        return ((PackageParser.Package) pkg).receivers;
    }

    public static ArrayList getServices(Object pkg) {
        return ((PackageParser.Package) pkg).services;
    }

    public static ArrayList getIntents(Object component) {
        return ((PackageParser.Component) component).intents;
    }

    public static ActivityInfo getActivityInfo(Object component) {
        return ((PackageParser.Activity) component).info;
    }

    public static ServiceInfo getServiceInfo(Object component) {
        return ((PackageParser.Service) component).info;
    }
}
