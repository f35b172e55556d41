package ellanix;

import java.util.Calendar;

/**
 * Calendar helpers of the traffic engine.
 */
public class TimeUtils {

    /** Midnight of the first day of the month that holds time, in local time. */
    public static long getMonthStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
