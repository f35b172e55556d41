package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

public class StatsReader {

    private StatsReader() {
    }

    public StatsReader(final Context context) {
        this();
        appContext = context.getApplicationContext();
    }

    private Context appContext;

    public int countActiveItems() {
        int count = 0;
        long virSize = ScanHistoryUtil.getScanTotal(appContext);
        final int processCount = getCountN();
        if (virSize > 0) {
            count = 1;
        }
        if (processCount > 0) {
            count++;
        }
        final long newCount = getSignInTotal(); // 省流量
        final int messageBlock = getFirstCount();
        final int phoneBlock = getSecondCount();
        final int appWhiteList = getListSize();

        if (newCount > 0) {
            count++;
        }
        if (messageBlock > 0) {
            count++;
        }
        if (phoneBlock > 0) {
            count++;
        }
        if (appWhiteList > 0) {
            count++;
        }
        return count;
    }

    public int getCheckInDays() {
        long dTime = AccountPrefs.getWeeklyInstallTime(appContext);
        if (dTime == 0) {
            final AppInfo appInfo = AppInfoManager.getInstance(appContext).getAppInfo("com.baidu.mobilesecurity.intl");
            if (appInfo != null) {
                dTime = appInfo.getInstallTime();
                AccountPrefs.setWeeklyInstallTime(appContext, dTime);
            }
        }
        int days = 0;
        if (dTime != 0) {
            final long endTime = System.currentTimeMillis();
            final int result = MedalUtils.daysBetween(dTime, endTime);
            days = result >= 0 ? result : 0;
        }
        return days;
    }

    public long getDataTraffic() {
        return ScanHistoryUtil.getScanTotal(appContext);
    }

    public long getSavedBytes() {
        return AccountPrefs.getTrashApkSize(appContext);
    }

    public int getCountN() {
        return AccountPrefs.getPhoneAccProcessKilledNum(appContext);
    }

    public long getMobileBytes() {
        return AccountPrefs.getTrashCacheSize(appContext);
    }

    public long getWifiBytes() {
        return AccountPrefs.getSystemTrashSize(appContext);
    }

    public long getSignInTotal() {
        final long result = MobileDataManagerClient.getInstance(appContext).getTotalFlow();
        long total = AccountPrefs.getSaveFlowSize(appContext);
        if (result == 0) {

        } else {
            final Calendar calendar = Calendar.getInstance();
            final int month = calendar.get(Calendar.MONTH);
            total = total + result;
            //如果是本月最后一天, 每月只保存一次累计值
            if (MedalUtils.isLastDayOfMonth(calendar)) {
                if (AccountPrefs.getSaveFlowCurMonth(appContext) != month) {
                    AccountPrefs.setSaveFlowSize(appContext, total);
                    AccountPrefs.setSaveFlowCurMonth(appContext, month);
                } else {
                    total = total - result;
                }
            }
        }
        return total;
    }

    public int getFirstCount() {
        return ContactManager.getInstance(appContext).getBlockedSmsCount();
    }

    public int getSecondCount() {
        return ContactManager.getInstance(appContext).getBlockedCallCount();
    }

    public int getThirdCount() {
        final AntivirusManagerClient antivirusClient = AntivirusManagerClient.getInstance(appContext);
        return antivirusClient.countResults(250, 9);
    }

    public int getListSize() {
        final String json = AccountPrefs.getVirusScanJson(appContext);
        JSONArray jsonArray = null;
        int size = 0;
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonArray = new JSONArray(json);
                size = jsonArray.length();
            } catch (JSONException e) {
            }
        }
        return size;
    }

    public float toMoney(final long input) {
        final int opt = LegacySmsHelper.getType(appContext);
        float result;
        if (opt == 0) {
            final double count = Math.ceil(input / 1024.0);
            result = (float) (count * 0.001f);
        } else if ((opt == 2) || (opt == 1)) {
            final double count = Math.ceil(input / 1024.0);
            result = (float) (count * 0.0003f);
        } else {
            final double count = Math.ceil(input / 1024.0);
            result = (float) (count * 0.0003f);
        }
        return result;
    }
}
