package ellanix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Checks that an installed app is still signed as when it was first seen here. The first check
 * of a package records its signing certificate (see AppInfo.getSignature).
 * Sign types: 0 not installed or unsigned, 1 same signature as recorded, 2 signature changed
 * (the app is not genuine).
 */
public class SignatureChecker {

    private static SignatureChecker sInstance;
    private final Context context;
    private final SharedPreferences prefs;

    private SignatureChecker(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("signature_records", Context.MODE_PRIVATE);
    }

    public static synchronized SignatureChecker getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new SignatureChecker(app != null ? app : context);
        }
        return sInstance;
    }

    public synchronized int getSignType(String packageName) {
        AppInfo app = AppInfoManager.getInstance(context).getAppInfo(packageName);
        if (app == null) {
            return 0;
        }
        String signature = app.getSignature(context);
        if (TextUtils.isEmpty(signature)) {
            return 0;
        }
        String recorded = prefs.getString(packageName, null);
        if (recorded == null) {
            prefs.edit().putString(packageName, signature).apply();
            return 1;
        }
        return recorded.equals(signature) ? 1 : 2;
    }

    public int getStatus(String packageName) { return getSignType(packageName); }
    public int check(String packageName) { return getSignType(packageName); }
}
