/*
 * Static helpers for the Wi-Fi check, mostly built on two JSON lists stored in WifiScanSettings.
 * The record list holds SSIDs with a time and a count flag, and hasValidRecord ages and prunes it
 * on each call. The saved-networks list holds plain SSIDs; saving one also removes it from the
 * record list. JSON errors are swallowed, leaving the stored value unchanged. The class also sends
 * the current BSSID encrypted to a report URL and reads ARP output from a shell command.
 */
package ellanix;

import android.net.TrafficStats;
import android.content.Context;
import android.text.TextUtils;

import com.daldato.optimizer.utils.HttpUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiHelper {

    public static byte[] randomBytes(int length) {
        byte[] b = new byte[length];
        SecureRandom random = new SecureRandom();
        random.nextBytes(b);
        return b;
    }

    public static String readArpTable(String cmdTail) {
        Process process = null;
        BufferedReader reader = null;
        ByteArrayOutputStream stdout = null;

        try {
            // Runtime.exec splits this string on whitespace, so cmdTail cannot carry an argument
            // that contains spaces.
            process = Runtime.getRuntime().exec(cmdTail + " " + "arp -a");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            stdout = new ByteArrayOutputStream();

            try {
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
                // Every line gets a trailing newline. An exec IOException or a read error ends in
                // null, and the process is destroyed either way.
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stdout != null) {
                    try {
                        stdout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            // ignore
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + ((i >> 24) & 0xFF);
    }

    /**
     * Only the first 50 characters plus a fixed suffix are hashed, so a 120-character body
     * contributes just its first 50.
     */
    private static String buildCheckStr(String plain) {
        String prefix = plain.length() > 50 ? plain.substring(0, 50) : plain;
        prefix += "CHECK_STR_SALT";
        String checkStr = "checkStr=" + HashUtils.digest(prefix);
        return checkStr;
    }

    /**
     * The same createTime goes into both the encryption call and the outer JSON. Any exception,
     * including one from the post, gives false, and the traffic tag is always cleared.
     */
    public static boolean uploadWifiInfo(Context context) {
        boolean result = false;

        JSONObject InfoJson = new JSONObject();
        String bssid = null;
        try {
            TrafficStats.setThreadStatsTag(5123);

            bssid = SizeFormatter.getBssid(context);
            // org.json drops a key put with null, so a null BSSID is sent as an empty object.
            InfoJson.put("bssid", bssid);

            long createTime = System.currentTimeMillis();
            String msg = DesCrypto.encryptToBase64(ServerUrls.WIFI_CRYPTO_KEY, createTime, InfoJson.toString());

            JSONObject json = new JSONObject();
            json.put("createTime", createTime);
            json.put("msg", msg);

            HttpUtils.post(context, ServerUrls.WIFI_REPORT_URL,
                    json.toString(), buildCheckStr(json.toString()));

            result = true;
        } catch (Exception e) {
            result = false;
        } finally {
            TrafficStats.clearThreadStatsTag();
        }

        return result;
    }

    /**
     * Every call rewrites the whole list, keeping records under 3 days old or already counted and
     * marking fresh ones as counted. A counted record then stays until removeRecord. Example: 1
     * day old and uncounted, it is kept and marked; 4 days old and uncounted, it is dropped. A
     * malformed record aborts the pass without writing.
     */
    public static boolean hasValidRecord(Context context, String ssid) {
        String jsonString = WifiScanSettings.getSsidRecords(context);
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(ssid)) {
            return false;
        }

        boolean result = false;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int len = jsonArray.length();
            if (len > 0) {
                long now = System.currentTimeMillis();
                JSONArray tmp = new JSONArray();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString("ssid");
                    long time = obj.getLong("time");
                    boolean count = obj.getBoolean("count");

                    // 3 days is 259,200,000 ms.
                    boolean newRecord = now - time < 3 * 24 * 3600 * 1000L;
                    if (newRecord || count) {
                        if (!count) {
                            obj.put("count", true);
                        }
                        tmp.put(obj);
                    }

                    if (ssid.equals(id) && (newRecord || count)) {
                        result = true;
                    }
                }
                WifiScanSettings.setSsidRecords(context, tmp.toString());
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Removes every record with this SSID, duplicates included.
     */
    public static void removeRecord(Context context, String ssid) {
        String jsonString = WifiScanSettings.getSsidRecords(context);
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(ssid)) {
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int len = jsonArray.length();
            if (len > 0) {
                JSONArray tmp = new JSONArray();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String id = obj.getString("ssid");
                    if (!ssid.equals(id)) {
                        tmp.put(obj);
                    }

                }
                WifiScanSettings.setSsidRecords(context, tmp.toString());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Appends without looking for an existing entry, so an SSID can appear several times. count
     * starts false until hasValidRecord marks it.
     */
    public static void addRecord(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("ssid", ssid);
            obj.put("time", System.currentTimeMillis());
            obj.put("count", false);

            JSONArray jsonArray;
            String value = WifiScanSettings.getSsidRecords(context);
            if (TextUtils.isEmpty(value)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }
            jsonArray.put(obj);

            WifiScanSettings.setSsidRecords(context, jsonArray.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * The saved list is a JSON array of SSID strings; empty entries are skipped, and malformed
     * JSON reads as not found.
     */
    public static boolean containsNetwork(Context context, String ssid) {
        String jsonString = WifiScanSettings.getSavedNetworks(context);
        if (TextUtils.isEmpty(jsonString) || TextUtils.isEmpty(ssid)) {
            return false;
        }

        boolean result = false;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int len = jsonArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    String id = jsonArray.getString(i);
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(ssid)) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Appends even if the SSID is already present, then removes its records so it no longer counts
     * in hasValidRecord.
     */
    public static void saveNetwork(Context context, String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        try {
            JSONArray jsonArray;
            String value = WifiScanSettings.getSavedNetworks(context);
            if (TextUtils.isEmpty(value)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }
            jsonArray.put(ssid);
            WifiScanSettings.setSavedNetworks(context, jsonArray.toString());

            removeRecord(context, ssid);
        } catch (JSONException e) {
        }
    }
}
