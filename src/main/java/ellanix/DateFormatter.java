/*
 * Formats a timestamp for display as HH:mm when its month and day of month match the current time,
 * and as MM-dd otherwise.
 */
package ellanix;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {

	public static String format2(long time) {
		Calendar cn = Calendar.getInstance();
		Calendar ct = Calendar.getInstance();
		long n = now();
		cn.setTimeInMillis(n);
		ct.setTimeInMillis(time);
		// Only month and day of month are compared. With now March 5, a time of March 5 at 14:07
		// gives 14:07, while March 4 gives 03-04.
		if (cn.get(Calendar.MONTH) - ct.get(Calendar.MONTH) != 0) {
			return formatDate(time);
		}
		if (cn.get(Calendar.DATE) - ct.get(Calendar.DATE) == 0) {
			return formatTime(time);
		} else {
			return formatDate(time);
		}
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private static String formatDate(long time) {
		return new SimpleDateFormat("MM-dd").format(time);
	}

	private static String formatTime(long time) {
		return new SimpleDateFormat("HH:mm").format(time);
	}
}
