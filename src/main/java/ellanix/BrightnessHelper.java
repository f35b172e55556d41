package ellanix;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the screen brightness setting (0 to 255).
 */
public class BrightnessHelper {
    public BrightnessHelper(Context context) {
    }

    public int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }
}
