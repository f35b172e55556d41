package ellanix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daldato.optimizer.R;

/**
 * Opens the wallet plugin (com.baidu.wallet.pdrplugin, see PluginConfig) at its main screen, or
 * says that it is not available.
 */
public class WalletLauncher {
    static final String ACTION_WALLET_MAIN = "com.baidu.wallet.pdrplugin.action.MAIN_ACTIVITY";

    public static boolean openWalletEntry(Context context) {
        return open(context, "entry");
    }

    /**
     * As openWalletEntry, marked as coming from a guide or banner.
     */
    public static boolean openWalletGuide(Context context) {
        return open(context, "guide");
    }

    private static boolean open(Context context, String from) {
        Intent intent = new Intent(ACTION_WALLET_MAIN);
        intent.putExtra("extra.from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (ActivityNotFoundException e) {
            // falls through to the toast
        }
        Toast.makeText(context, R.string.wallet_not_available, Toast.LENGTH_SHORT).show();
        return false;
    }
}
