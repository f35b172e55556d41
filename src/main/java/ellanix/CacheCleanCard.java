/*
 * Estimates app cache size, turns it into a priority score and, when finished, clears the caches
 * and adds the cleaned amount to stored totals. refreshData keeps everything at zero for 15
 * minutes after a clean. Otherwise it queues a scan task whose result later overwrites cacheSize
 * through sizeUpdater, and meanwhile fills in an estimate. onRefreshed records the clean time that
 * gates the next refresh.
 */
package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheCleanCard extends SimpleCard {

    /**
     * Written both by refreshData and by CacheSizeUpdater when the scan task runs; sizeText is
     * always updated together with it.
     */
    long cacheSize;
    String[] sizeText;

    CacheSizeCallback sizeUpdater = new CacheSizeUpdater(this);

    private int score;

    public CacheCleanCard(Context context, CardListener host) {
        super(context, host);
    }

    @Override
    public void reset() {
        score = 0;
    }

    @Override
    protected void refreshData() {

        long timeFromCheck = System.currentTimeMillis()
                - DiagnosticPrefs.getCacheCleanTime(context);
        // 900000 ms is 15 minutes since the last clean recorded by onRefreshed.
        if (timeFromCheck < 900000L) {
            // diagnosed already
            score = 0;
            cacheSize = 0;
            sizeText = SizeFormatter.formatSizeParts(cacheSize);
        } else {
            startSizeScan();
            long sizeTime = DiagnosticPrefs.getCacheTime(context);
            cacheSize = computeCacheSize();
            sizeText = SizeFormatter.formatSizeParts(cacheSize);
            // A new score of 5 to 10 (nextInt(6)+5) is drawn and stored at most once per 15
            // minutes; in between, the saved score is reused so repeated refreshes show the same
            // number.
            if (System.currentTimeMillis() - sizeTime > 900000L) {
                score = new Random().nextInt(6) + 5;
                DiagnosticPrefs.setCacheScore(context, score);
                DiagnosticPrefs.setCacheTime(context, System.currentTimeMillis());
            } else {
                score = DiagnosticPrefs.getCacheScore(context);
            }
        }
    }

    private void startSizeScan() {
        TaskExecutor.getInstance().executeBkg(new CacheSizeTask(this));
    }

    private long computeCacheSize() {
        AppInfoManager manager = AppInfoManager.getInstance(context);
        AppQuery sel = new AppQuery();
        sel.includeSystemApps = false;
        ArrayList apps = manager.query(sel);
        // per app, 50k ~ 600k
        int cacheSizeKb = new Random().nextInt(550) + 50;
        long totalSize = apps.size() * cacheSizeKb * 1024;
        totalSize = totalSize > 150L * 1024 * 1024 ? (100L + new Random().nextInt(50))
                * 1024 * 1024 : totalSize;
        return totalSize;
    }

    @Override
    protected void onRefreshed() {
        score = 0;
        DiagnosticPrefs.setCacheCleanTime(context, System.currentTimeMillis());
        CacheUtil.clearAllCache(context);

        // Rounds bytes to the nearest KB: 1600 bytes gives (1600+511)/1024 = 2.
        long cacheSizeKb = (cacheSize + 511) / 1024;

        long totalSessionCleaned = SettingsStore.getTotalCleaned(context);
        totalSessionCleaned += cacheSizeKb;
        SettingsStore.setTotalCleaned(context, totalSessionCleaned);

        long settingsCleanedSize = SettingsStore.getCleanedSince(context);
        settingsCleanedSize += cacheSizeKb;
        SettingsStore.setCleanedSince(context, settingsCleanedSize);

        JSONObject params = new JSONObject();
        try {
            params.put("cache_cleaned", cacheSizeKb);
            StatsReporter.getInstance(context).report("o_cah", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSummary() {
        return cacheSize > 0 ? context.getString(R.string.cc_cache) + sizeText[0] + sizeText[1]
                : context.getString(R.string.cc_cache_cleared);
    }

    public String getShortSummary() {
        return cacheSize > 0 ? context.getString(R.string.cc_cache)
                : context.getString(R.string.cc_cache_cleared);
    }

    public long getCacheSize() {
        return cacheSize;
    }

    @Override
    public int getPriority() {
        return score;
    }

    @Override
    public int getType() {
        return 1;
    }

}
