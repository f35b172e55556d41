package ellanix;

import android.content.Context;

/**
 * The device id (cuid) that the scan engine sends with its requests.
 */
public class LcTokenHelper {

    public static String getLcToken(Context context) {
        return DeviceIdProvider.create(context);
    }
}
