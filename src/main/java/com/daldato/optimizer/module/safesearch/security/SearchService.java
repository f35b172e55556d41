/*
 * Handles intents on the IntentService worker thread. Only the search action runs a HijackDetector
 * built with this service as its context. Once the service is destroyed, it ends its whole
 * process.
 */
package com.daldato.optimizer.module.safesearch.security;

import android.app.IntentService;
import android.content.Intent;
import android.os.Process;

import ellanix.HijackDetector;

public class SearchService extends IntentService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public SearchService() {
        super("Search");
    }

    @Override
    protected void onHandleIntent(Intent inIntent) {
        if ("com.daldato.optimizeraction.search".equals(inIntent.getAction())) {
            runSafeSearch();
        }
    }

    private void runSafeSearch() {
        HijackDetector hijackDetector = new HijackDetector(this);
        hijackDetector.run();
    }

    private static void killSelf() {
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, so the normal service teardown finishes before the
        // process is killed.
        killSelf();
    }
}
