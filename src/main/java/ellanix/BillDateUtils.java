/*
 * Date helpers for a monthly billing cycle that starts on a given day of the month.
 * getBillingDateKey maps a yyyyMMdd integer key to the key of its cycle start. getBillingDays
 * lists the midnight timestamps of the current cycle, and in reverse mode it can start the list at
 * the install day from getAppStartTime. Two small helpers compare a "yyyy-MM-dd HH:mm" string with
 * now and format an hour:minute range.
 */
package ellanix;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BillDateUtils {
    /**
     * Splits the yyyyMMdd key by integer division. A day before billingDay belongs to the cycle
     * that began last month, and January wraps to December of the prior year. Example: 20240105
     * with billingDay 10 gives 20231210, while 20240315 gives 20240310.
     */
    public static int getBillingDateKey(int dateKey, int billingDay) {
        int year = dateKey / 10000;
        int month = dateKey % 10000 / 100;
        int date = dateKey % 100;

        if (date < billingDay) {
            if (month == 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
        }

        return year * 10000 + month * 100 + billingDay;
    }


    // Collects one value per day of the current billing cycle
    public static List getBillingDays(Context context, int billingDay, boolean reverse) {
        List days = new ArrayList();
        Calendar calender = Calendar.getInstance();
        int today = calender.get(Calendar.DAY_OF_MONTH);
        long from = System.currentTimeMillis();
        long to = from;
        int maxDay = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The billing day is clamped to the month's last day, so billingDay 31 becomes the 30th in
        // a 30-day month.
        calender.set(Calendar.DAY_OF_MONTH, billingDay < maxDay ? billingDay : maxDay);
        calender.set(Calendar.HOUR_OF_DAY, 0);
        calender.set(Calendar.MINUTE, 0);
        calender.set(Calendar.MILLISECOND, 0);

        // Before the billing day the cycle began last month, so from moves to the previous month's
        // billing day, and forward mode ends at this month's billing day. From the billing day on,
        // the cycle starts this month, and forward mode ends at next month's billing day. Reverse
        // mode keeps to at the current time.
        if (today < billingDay) {
            from = calender.getTimeInMillis();
            to = reverse ? to : from;
            calender.add(Calendar.MONTH, -1);
            maxDay = calender.getActualMaximum(Calendar.DAY_OF_MONTH);
            calender.set(Calendar.DAY_OF_MONTH, billingDay < maxDay ? billingDay : maxDay);
            from = calender.getTimeInMillis();
        } else if (today >= billingDay) {
            from = calender.getTimeInMillis();
            calender.add(Calendar.MONTH, 1);
            to = reverse ? to : calender.getTimeInMillis();
        }

        long docFrom = from;
        // Reverse mode starts at the install day only when it falls strictly inside the cycle, so
        // -1 or an earlier install keeps the cycle start. Forward mode drops one day so the next
        // cycle's first day is excluded.
        if (reverse) {
            from = getAppStartTime(context);
            if (from <= docFrom || from >= to) {
                from = docFrom;
            }
        } else {
            to = to - 24 * 60 * 60 * 1000;
        }

        // Steps in 24-hour blocks and stores each block's day start. Example: forward mode,
        // billingDay 10, on the 15th of a 30-day month yields the 10th through the 9th of next
        // month, which is 30 entries.
        while (from <= to) {
            days.add(Long.valueOf(DayTimeUtils.getDayStart(from)));
            from += 24 * 60 * 60 * 1000;
        }

        return days;
    }

    public static long getAppStartTime(Context context) {
        long startTime;
        // Takes the install time of a fixed package and truncates it to midnight; returns -1 when
        // no info is available for that package.
        AppInfo info = AppInfoManager.getInstance(context).getAppInfo("com.baidu.mobilesecurity.intl");
        if (info != null) {
            Calendar calender = Calendar.getInstance();
            calender.setTimeInMillis(info.getInstallTime());
            calender.set(Calendar.HOUR_OF_DAY, 0);
            calender.set(Calendar.MINUTE, 0);
            calender.set(Calendar.MILLISECOND, 0);
            startTime = calender.getTimeInMillis();
        } else {
            startTime = -1;
        }
        return startTime;
    }

    /**
     * Parses with the default locale and returns true only when the time is strictly later than
     * now.
     */
    public static boolean isAfterNow(String billTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date date = null;
        try {
            date = format.parse(billTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
            if (date.getTime() - System.currentTimeMillis() > 0) {
                return true;
            }
            return false;
    }

    /**
     * Zero-pads each part to two digits, e.g. (8, 5, 22, 30) gives "08:05~22:30".
     */
    public static String formatTimeRange(int start_hour, int start_minute, int end_hour, int end_minutes) {
        return String.format("%02d:%02d", start_hour, start_minute) + "~" + String.format("%02d:%02d", end_hour, end_minutes);
    }
}
