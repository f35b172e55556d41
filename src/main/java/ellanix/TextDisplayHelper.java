/*
 * Formats timestamps relative to the current time and highlights search matches, taking strings,
 * date patterns and colours from the resources of AppContextHolder.getContext().
 * formatRelativeTime picks one of three SimpleDateFormat helpers, or the "yesterday" string, by
 * comparing calendar years and then days of the year. highlightMatch returns a Spannable that
 * colours the first case-insensitive match of a key.
 */
package ellanix;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TextDisplayHelper {

    /**
     * Returns a full date for earlier years, the time of day for today, the "yesterday" string for
     * the previous day, and month and day for other days of the same year. The input is compared
     * by calendar fields, not by elapsed hours. For example, 23:59 on Dec 31 seen at 00:01 on Jan
     * 1 gives a yearDelta of 1, so it shows the full date, not "yesterday".
     */
    public static String formatRelativeTime(long timeInMillis) {

        Calendar nowTime = Calendar.getInstance();
        Calendar inputTime = Calendar.getInstance();
        nowTime.setTimeInMillis(currentTimeMillis());
        inputTime.setTimeInMillis(timeInMillis);

        // All three format paths and the "yesterday" branch read their text from this context.
        Context context = AppContextHolder.getContext();
        String inputTimeStr = null;

        int nowYear = nowTime.get(Calendar.YEAR);
        int inputYear = inputTime.get(Calendar.YEAR);
        int yearDelta = nowYear - inputYear;

        // Only a strictly later current year takes this branch. A zero or negative difference
        // falls through to the day-of-year comparison.
        if (yearDelta > 0) {
            inputTimeStr = formatFullDate(context, timeInMillis);
        } else {
            int nowDay = nowTime.get(Calendar.DAY_OF_YEAR);
            int inputDay = inputTime.get(Calendar.DAY_OF_YEAR);
            // DAY_OF_YEAR is compared within one year. For example, with now on Mar 1 (day 60 in a
            // non-leap year) and the input on Feb 28 (day 59), the difference is 1, which gives
            // "yesterday".
            int dayDelta = nowDay - inputDay;
            if (dayDelta == 0) {
                inputTimeStr = formatTimeOfDay(context, timeInMillis);

            } else if (dayDelta == 1) {
                inputTimeStr = "" + context.getString(R.string.dx_yesterday);
            } else {
                inputTimeStr = formatMonthDay(context, timeInMillis);
            }
        }
        return inputTimeStr;
    }

    /**
     * Reads the current time, which formatRelativeTime uses to set nowTime.
     */
    private static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    private static String formatFullDate(Context context, long timeInMillis) {
        // A new SimpleDateFormat is built on each call from a resource pattern. DateFormat.format
        // accepts the boxed long as milliseconds.
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.dx_full_date_format));
        return format.format(timeInMillis);
    }

    private static String formatMonthDay(Context context, long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.dx_titlebar_date));
        return format.format(timeInMillis);
    }

    private static String formatTimeOfDay(Context context, long timeInMillis) {
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.dx_titlebar_time));
        return format.format(timeInMillis);
    }

    /**
     * Returns null when content is null or empty. Only the first match is marked. A null key
     * throws from toLowerCase, and an empty key matches at 0, which gives a zero-length span.
     */
    public static Spannable highlightMatch(String content, String key) {
        SpannableStringBuilder spanStr;
        if (TextUtils.isEmpty(content)) {
            spanStr = null;
        } else {
            spanStr = new SpannableStringBuilder(content);
            String keyLower = key.toLowerCase();
            String contentLower = content.toLowerCase();

            int start = contentLower.indexOf(keyLower);
            if (start >= 0) {
                // Both spans cover the same range, from start to start plus the key length.
                spanStr.setSpan(new StyleSpan(Typeface.NORMAL), start, start + keyLower.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanStr.setSpan(new ForegroundColorSpan(AppContextHolder.getContext().getResources().getColor(R.color.dx_search_highlight_color)),
                        start, start + keyLower.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return spanStr;
    }
}
