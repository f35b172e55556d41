package ellanix;

import android.net.Uri;
import android.provider.Settings;

/**
 * The settings table that holds the mobile_data row.
 */
public class SettingsUri {
    public static Uri getUri() {
        return Settings.Global.CONTENT_URI;
    }
}
