package com.bravidor.sdk.utils;

import android.content.Context;

import ellanix.StatsReporter;

/** The VPN SDK's counters, sent through the app's StatsReporter. */
public class QBStatsReporter {

    private static QBStatsReporter sInstance;
    private final StatsReporter reporter;

    private QBStatsReporter(Context context) {
        reporter = StatsReporter.getInstance(context);
    }

    public static synchronized QBStatsReporter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new QBStatsReporter(context.getApplicationContext());
        }
        return sInstance;
    }

    public void reportEvent(String category, String key, int value) {
        reporter.reportEvent(category, key, value);
    }

    public void reportStatus(String category, String key, int value) {
        reporter.reportValue(category, key, value);
    }
}
