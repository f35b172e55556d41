package com.daldato.pandora.core;

import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import ellanix.ComponentFilter;
import ellanix.PackageParserHelper;
import ellanix.ParsedPackage;

import java.io.File;
import java.util.ArrayList;

/**
 * The plugin box's APK parser, on Android's package parser (PackageParserHelper).
 */
public class PandoraPackageParser {

    /**
     * Reads the APK at path; with withFilters the intent filters of its activities (type 1),
     * services (2) and receivers (3) too. defPack is not read here. Throws when the file is no
     * readable package.
     */
    public static ParsedPackage parsePackage(String path, boolean withFilters, String[] defPack)
            throws Exception {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setToDefaults();
        Object pkg = PackageParserHelper.parsePackage(PackageParserHelper.newPackageParser(path),
                new File(path), path, metrics, 0);
        if (pkg == null) {
            throw new Exception("failed to parse package: " + path);
        }
        ParsedPackage parsed = new ParsedPackage();
        parsed.packageInfo = PackageParserHelper.generatePackageInfo(pkg,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                        | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS);
        if (parsed.packageInfo == null) {
            throw new Exception("failed to create PackageInfo: " + path);
        }
        if (withFilters) {
            addFilters(parsed.filters, PackageParserHelper.getActivities(pkg), 1);
            addFilters(parsed.filters, PackageParserHelper.getServices(pkg), 2);
            addFilters(parsed.filters, PackageParserHelper.getReceivers(pkg), 3);
        }
        return parsed;
    }

    private static void addFilters(ArrayList out, ArrayList components, int type) {
        if (components == null) {
            return;
        }
        for (Object c : components) {
            ArrayList intents = PackageParserHelper.getIntents(c);
            if (intents == null) {
                continue;
            }
            for (Object f : intents) {
                out.add(new ComponentFilter((IntentFilter) f, type == 2
                        ? PackageParserHelper.getServiceInfo(c)
                        : PackageParserHelper.getActivityInfo(c), type));
            }
        }
    }
}
