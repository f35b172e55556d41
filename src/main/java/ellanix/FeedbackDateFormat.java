/*
 * Formats a millisecond timestamp as year/month/day hour:minute using a new SimpleDateFormat on
 * each call.
 */
package ellanix;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于意见反馈相关格式化日期或时间
 */
public class FeedbackDateFormat {

    public static String formatFeedbackTime(long rawDate) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(rawDate));
    }

}
