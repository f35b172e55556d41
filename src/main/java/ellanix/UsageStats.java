package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UsageStats {

    private Context context;

    private UsageStats() {
    }

    public UsageStats(final Context context) {
        this.context = context;
    }

    /**
     * 按类型累加对应的统计值
     */
    public void recordStat(final int action, final long value) {
        switch (action) {
            case 1:
                addWifiTraffic(context, value);
                break;
            case 3:
                addMobileTraffic(context, value);
                break;
            case 4:
                addSavedTraffic(context, value);
                break;
            case 8:
                addMobileTraffic(context, value);
                break;

        }
    }

    public void saveNewItems(final List newApps) {
        //先从本地取出数据
        final String json = AccountPrefs.getVirusScanJson(context);
        JSONArray jsonArray = null;

        if (TextUtils.isEmpty(json)) {
            jsonArray = new JSONArray();

            for (Object item : newApps) {
                String app = (String) item;
                jsonArray.put(app);
            }
        } else {
            final List storedApps = new ArrayList();
            try {
                jsonArray = new JSONArray(json);
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    final String name = jsonArray.getString(i);
                    storedApps.add(name);
                }
            } catch (JSONException e) {
                return;
            }
            boolean isDuplicate = false;
            for (Object item : newApps) {
                String app = (String) item;
                isDuplicate = false;
                for (Object storedItem : storedApps) {
                    String appLocal = (String) storedItem;
                    if (app.equals(appLocal)) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    jsonArray.put(app);
                }
            }
        }
        final String jString = jsonArray.toString();
        AccountPrefs.setVirusScanJson(context, jString);
    }

    /**
     * 累加进程数
     */
    public void addCount(int count) {
        int killedCount = AccountPrefs.getPhoneAccProcessKilledNum(context);
        killedCount = killedCount + count;
        AccountPrefs.setPhoneAccProcessKilledNum(context, killedCount);
    }

    private void addMobileTraffic(final Context context, final long amount) {
        final long apkBytes = AccountPrefs.getTrashApkSize(context);
        AccountPrefs.setTrashApkSize(context, apkBytes + amount);
    }

    private void addWifiTraffic(final Context context, final long amount) {
        final long wifiBytes = AccountPrefs.getTrashCacheSize(context);
        AccountPrefs.setTrashCacheSize(context, wifiBytes + amount);
    }

    private void addSavedTraffic(final Context context, final long amount) {
        final long savedBytes = AccountPrefs.getSystemTrashSize(context);
        AccountPrefs.setSystemTrashSize(context, savedBytes + amount);
    }
}
