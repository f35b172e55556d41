package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The safe-URL check results kept for the payment screens ("safe_url_store" preferences): the
 * browsers whose check found risk (risk_packages), the browser check state (browser_state), the
 * wallet state (wallet_state), the packages with claims (claim_packages, comma-separated) and the
 * count of risky pages blocked per package (blocked_PKG).
 */
public class SafeUrlStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("safe_url_store", Context.MODE_PRIVATE);
    }

    private static List<String> list(Context context, String key) {
        String value = prefs(context).getString(key, "");
        return TextUtils.isEmpty(value) ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    public static List<String> loadRiskPackages(Context context) {
        return list(context, "risk_packages");
    }

    public static int loadBrowserState(Context context) {
        return prefs(context).getInt("browser_state", -1);
    }

    public static void resetBrowserState(Context context) {
        prefs(context).edit().remove("browser_state").apply();
    }

    /** Marks the risk result as seen by the user. */
    public static void markResultShown(Context context) {
        prefs(context).edit().putLong("result_shown_time", System.currentTimeMillis()).apply();
    }

    public static int getWalletState(Context context) {
        return prefs(context).getInt("wallet_state", 0);
    }

    public static void resetWalletState(Context context) {
        prefs(context).edit().remove("wallet_state").apply();
    }

    public static List getClaimPackages(Context context) {
        return list(context, "claim_packages");
    }

    public static long getBlockedCount(Context context, String packageName) {
        return prefs(context).getLong("blocked_" + packageName, 0L);
    }
}
