package ellanix;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashSet;

/**
 * Holds what the vulnerability scan works from: the whitelisted packages and whether installed
 * apps are scanned, read from VulnPrefs.
 */
public class VulnScanManager {

    private static VulnScanManager instance;

    private final Context context;
    private final HashSet<String> whitelist = new HashSet<String>();
    private boolean scanApps;

    private VulnScanManager(Context context) {
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized VulnScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new VulnScanManager(context);
        }
        return instance;
    }

    /** Reloads the whitelist and the app-scan switch from VulnPrefs. */
    public synchronized void refresh() {
        whitelist.clear();
        try {
            JSONArray array = new JSONArray(VulnPrefs.getVulnWhitelist(context));
            for (int i = 0; i < array.length(); i++) {
                whitelist.add(array.optString(i));
            }
        } catch (JSONException e) {
            // a bad list leaves nothing whitelisted
        }
        scanApps = VulnPrefs.isVulnScanAppOn(context);
    }
}
