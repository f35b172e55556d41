package ellanix;

import android.content.Context;

/**
 * Whether the Wi-Fi privacy protection may be offered here. The VPN notice opens
 * WifiSecurityOpenVpnActivity, which quits at once where the protection can't run.
 */
class PrivacyChecker {

    static boolean isPrivacySafe(Context context) {
        return SafeUrlLookup.isFeatureEnabled(context);
    }
}
