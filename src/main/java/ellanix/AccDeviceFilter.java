/*
 * Decides whether the device is supported by comparing OS name and version properties from
 * /system/build.prop against entries from RecommendProvider. isSupportedDevice starts a
 * DeviceCheckRunnable on a new thread and waits on a shared latch. That runnable calls
 * checkVivoVersion, which builds a key/value map with readBuildProp. When a listed entry matches,
 * the runnable writes false into a one-element flag array that isSupportedDevice reads after the
 * wait.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccDeviceFilter {

    // Runs the check on a worker thread and waits at most one second; the device counts as supported on timeout
    public static boolean isSupportedDevice() {
        // Single-element array so the worker thread can write the result; it starts true, so only
        // an explicit match turns it false.
        final boolean[] pass = new boolean[] {
            true
        };

        final CountDownLatch signal = new CountDownLatch(1);
        new Thread(new DeviceCheckRunnable(pass, signal)).start();

        try {
            // The return value of await is ignored, so a timeout and an interruption both fall
            // through to reading whatever the flag holds at that moment.
            signal.await(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger4.error("AccDeviceFilter", "Unexpected interruption", e);
        }

        return pass[0];
    }

    static boolean checkVivoVersion(Context context) {
        HashMap<String, String> buildProps = readBuildProp();
        boolean isAvailable = true;
        // Devices lacking either property skip the comparison entirely and stay supported.
        if (buildProps.containsKey("ro.vivo.os.name")
                && buildProps.containsKey("ro.vivo.os.version")) {

            String currentOsName = buildProps.get("ro.vivo.os.name");
            String currentOsVer = buildProps.get("ro.vivo.os.version");

            // Each entry is read as an object holding an "os" string and a "ver" array of version
            // prefixes; a null or empty array leaves the device supported.
            JSONArray arr = RecommendProvider.getArrayRecommend(context);
            if (arr != null && arr.length() > 0) {
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    try {
                        JSONObject obj = (JSONObject)arr.get(i);
                        String osName = obj.getString("os");
                        JSONArray verArr = obj.getJSONArray("ver");

                        int verCount = verArr.length();
                        for (int k = 0; k < verCount; k++) {
                            String osVer = verArr.getString(k);

                            // Prefix match: with ver "2.0", a current version "2.0.1" matches and
                            // the device is rejected, while "3.0" would not match.
                            if (currentOsName.equals(osName) && currentOsVer.startsWith(osVer)) {
                                return false;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed entry is logged and skipped; the remaining entries are still
                        // checked.
                        e.printStackTrace();
                    }
                }
            }
        }

        return isAvailable;
    }

    /**
     * A missing or empty file yields an empty map, which checkVivoVersion treats as a supported
     * device.
     */
    private static HashMap<String, String> readBuildProp() {
        HashMap<String, String> map = new HashMap<String, String>();
        File prop = new File("/system/build.prop");

        if (prop.exists() && prop.isFile()) {
            String content = FileUtils.readText("/system/build.prop");
            if (!TextUtils.isEmpty(content)) {
                String[] lines = content.split("\n");
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if (!TextUtils.isEmpty(line)) {
                        line = line.trim();
                        if (!TextUtils.isEmpty(line)) {
                            // Splits on every '=', so for "a=b=c" the key is "a" and the value
                            // "b"; lines without both a non-empty key and a non-empty value, such
                            // as "# comment", are dropped.
                            String pair[] = line.split("=");
                            if (pair.length >= 2 && !TextUtils.isEmpty(pair[0])
                                    && !TextUtils.isEmpty(pair[1])) {
                                // A key that appears again overwrites the earlier value.
                                map.put(pair[0], pair[1]);
                            }
                        }
                    }
                }
            }
        }

        return map;
    }
}
