package ellanix;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

/**
 * The Wi-Fi switch. From Android 10 on apps may not switch Wi-Fi, so the system Wi-Fi panel
 * opens instead.
 */
public class DefaultAction extends Action {

    @Override
    protected boolean readState(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }

    @Override
    public void perform(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            openSettings(context, Settings.Panel.ACTION_WIFI);
            return;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            wifi.setWifiEnabled(!readState(context));
        }
        updateState(context);
    }
}
