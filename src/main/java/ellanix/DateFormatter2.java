package ellanix;

import android.content.Context;
import android.util.Pair;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the device time zone: formatting, calendar checks and day counts.
 */
public class DateFormatter2 {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new "yyyy-MM-dd HH:mm:ss" format, the form servers send dates in.
     */
    public static DateFormat getFormat() {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US);
    }

    /**
     * time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long time) {
        return getFormat().format(new Date(time));
    }

    /**
     * time as "yyyy-MM-dd".
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /**
     * {date, time} of a server date ("yyyy-MM-dd HH:mm:ss" or milliseconds), each in the device's
     * format. Text that is neither comes back as {text, ""}.
     */
    public static Pair<String, String> formatDate(Context context, String text) {
        Date date = null;
        if (text != null) {
            try {
                date = getFormat().parse(text.trim());
            } catch (ParseException e) {
                try {
                    date = new Date(Long.parseLong(text.trim()));
                } catch (NumberFormatException e2) {
                    date = null;
                }
            }
        }
        if (date == null) {
            return new Pair<String, String>(text, "");
        }
        return new Pair<String, String>(android.text.format.DateFormat.getDateFormat(context).format(date),
                android.text.format.DateFormat.getTimeFormat(context).format(date));
    }

    /**
     * Bytes as SizeFormatter3 formats them.
     */
    public static String formatSize(long bytes) {
        return SizeFormatter3.formatSize(bytes, true);
    }

    /**
     * Whole days from start to end, for example 47 hours give 1.
     */
    public static long daysBetween(long start, long end) {
        return (end - start) / 86400000L;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Same week of the same week-based year, weeks starting as the device locale says.
     */
    public static boolean isSameWeek(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.getWeekYear() == c2.getWeekYear()
                && c1.get(Calendar.WEEK_OF_YEAR) == c2.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Today's day of the month, 1 to 31.
     */
    public static int getDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of days in the current month.
     */
    public static int getDaysInMonth() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when now lies between start and end (both included) and start is not after end.
     */
    public static boolean isValidRange(long start, long end) {
        long now = System.currentTimeMillis();
        return start <= end && start <= now && now <= end;
    }
}
