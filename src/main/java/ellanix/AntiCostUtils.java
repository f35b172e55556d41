package ellanix;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the anti-cost (billing guard) screens: alarm times of the day, traffic amounts as
 * text, and the bill items parsed from the carrier's reply SMS.
 */
public class AntiCostUtils {

    /**
     * Sent (internally) when the anti-cost records or the parsed bill items change.
     */
    public static final String ACTION_ANTICOST_CHANGED = "com.daldato.optimizer.action.ANTICOST_CHANGED";

    private static final long DAY = 86400000L;

    private static ArrayList templateItems = new ArrayList();

    /**
     * 0 while hour:minute is still ahead today, else one day: added to today's time of day to get
     * the next one.
     */
    public static long getOffsetMillis(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return hour * 60 + minute > nowMinutes ? 0 : DAY;
    }

    /**
     * Today at hour:minute:second, plus offset milliseconds.
     */
    public static long toMillis(int hour, int minute, int second, long offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() + offset;
    }

    /**
     * The next time the clock shows hour:minute:second (tomorrow when that has passed today).
     */
    public static long alarmTime(int hour, int minute, int second) {
        return toMillis(hour, minute, second, getOffsetMillis(hour, minute));
    }

    /**
     * A byte count as text with one decimal, e.g. 1536 gives "1.5KB" and 5242880 gives "5.0MB".
     */
    public static String formatFlow(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }

    /**
     * Copies the bundled asset to the files directory under fileName unless that file is there
     * already; a missing asset leaves nothing.
     */
    public static void copyFile(Context context, String assetName, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            return;
        }
        InputStream stream = null;
        try {
            stream = context.getAssets().open(assetName);
            FileUtils.copyToFile(stream, file);
        } catch (IOException e) {
        } finally {
            FileUtils.closeQuietly(stream);
        }
    }

    /**
     * Tells the anti-cost screens that a record was removed.
     */
    public static void onRecordDeleted(Context context) {
        BroadcastHelper.sendInternalBroadcast(context, new Intent(ACTION_ANTICOST_CHANGED));
    }

    /**
     * Keeps the bill items parsed from the latest reply SMS (TemplateInfo.SuperItemModel groups)
     * and asks the bill screen to lay itself out again.
     */
    public static synchronized void saveTemplateItems(Context context, ArrayList items) {
        templateItems = new ArrayList(items);
        BroadcastHelper.sendInternalBroadcast(context,
                new Intent("com.daldato.optimizer.action.ACTION_BILLINFO_MSG_UPDATE_LAYOUT"));
    }

    /**
     * The bill items saved last; empty before any.
     */
    public static synchronized ArrayList getTemplateItems() {
        return new ArrayList(templateItems);
    }
}
