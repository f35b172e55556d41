package ellanix;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Day keys: days since 1970-01-01 in the device time zone, so keys of consecutive days differ by
 * one. Also the names under which per-app traffic is stored.
 */
public class DayTimeUtils {
    private static final long DAY_MS = 86400000L;

    public static long getDayKey(long time) {
        long local = time + TimeZone.getDefault().getOffset(time);
        return Math.floorDiv(local, DAY_MS);
    }

    public static long getDayIndex(long time) {
        return getDayKey(time);
    }

    /**
     * The time of local midnight starting the day of time.
     */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Local hour of time, 0 to 23.
     */
    public static long getHourOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static Calendar dayOf(long dayKey) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(dayKey * DAY_MS);
        return calendar;
    }

    /**
     * Key of the first day of the month of dayKey.
     */
    public static long getMonthStartKey(long dayKey) {
        Calendar calendar = dayOf(dayKey);
        return dayKey - (calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * True when the day of dayKey is before today.
     */
    public static boolean isDayPassed(long dayKey) {
        return dayKey < getDayKey(System.currentTimeMillis());
    }

    /**
     * Key of the day the billing period containing dayKey starts: the last day on or before dayKey
     * whose day of month is balanceDay (1 to 31; a later day than the month has counts as its last
     * day).
     */
    public static long toKey(long dayKey, long balanceDay) {
        Calendar calendar = dayOf(dayKey);
        int day = (int) Math.max(1, balanceDay);
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int startDay = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (today >= startDay) {
            return dayKey - (today - startDay);
        }
        calendar.add(Calendar.DAY_OF_MONTH, -today);
        int prevStartDay = Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int prevLastDay = calendar.get(Calendar.DAY_OF_MONTH);
        return dayKey - today - (prevLastDay - prevStartDay);
    }

    /**
     * Name of the app owning a uid: its packages joined by ",", or null when there are none.
     */
    public static String toKey(String[] packages) {
        if (packages == null || packages.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < packages.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(packages[i]);
        }
        return builder.toString();
    }

    /**
     * The first package of a name made by toKey(String[]).
     */
    public static String toPackageName(String name) {
        if (name == null) {
            return null;
        }
        int comma = name.indexOf(',');
        return comma < 0 ? name : name.substring(0, comma);
    }
}
