package ellanix;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Makes the device id (cuid) that the app stores and reports: the hex MD5 of the Android id,
 * or of a random UUID where the device has none.
 */
public class DeviceIdProvider {

    public static String create(Context context) {
        String source = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(source)) {
            source = UUID.randomUUID().toString();
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            return AppInfo.toHex(digest).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            return source;
        } catch (java.io.UnsupportedEncodingException e) {
            return source;
        }
    }

    public static String getDeviceId(Context context) { return create(context); }
}
