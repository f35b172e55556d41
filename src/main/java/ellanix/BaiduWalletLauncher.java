package ellanix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the third-party wallet for a phone recharge: its app when installed, else its guide page.
 */
public class BaiduWalletLauncher {
    static final String WALLET_PACKAGE = "com.baidu.wallet";

    public static void openWalletGuide(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WALLET_PACKAGE);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.BASE + "/wallet/guide"));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No wallet and no browser: the recharge launcher just closes.
        }
    }
}
