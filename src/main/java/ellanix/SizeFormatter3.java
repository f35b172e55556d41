package ellanix;

import java.util.Locale;

/**
 * Byte sizes as text with binary units (1 KB = 1024 B), number formatting and lenient parsing.
 * A short size has one decimal, for example 1536 gives "1.5 KB"; a long one has two ("1.50 KB").
 * Sizes under 1 KB have no decimals ("512 B").
 */
public class SizeFormatter3 {
    private static final String[] UNITS = { "B", "KB", "MB", "GB", "TB" };

    /**
     * {number, unit}, for example 1536 gives {"1.5", "KB"} when shortForm is true.
     */
    public static String[] splitSize(long bytes, boolean shortForm) {
        double value = Math.abs((double) bytes);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        if (bytes < 0) {
            value = -value;
        }
        String number = unit == 0 ? String.valueOf(bytes) : formatDecimal((float) value, shortForm ? 1 : 2);
        return new String[] { number, UNITS[unit] };
    }

    public static String formatSize(long bytes, boolean shortForm) {
        String[] parts = splitSize(bytes, shortForm);
        return parts[0] + " " + parts[1];
    }

    public static String formatSize(long bytes) {
        return formatSize(bytes, true);
    }

    public static String format(long bytes) {
        return formatSize(bytes, true);
    }

    /**
     * value with exactly decimals digits after the point, for example (3.14159, 2) gives "3.14".
     */
    public static String formatDecimal(float value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(0, decimals) + "f", Float.valueOf(value));
    }

    public static String format(float value, int decimals) {
        return formatDecimal(value, decimals);
    }

    public static String formatSize(float value, int decimals) {
        return formatDecimal(value, decimals);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The decimal number in text (surrounding spaces ignored), or 0 when there is none.
     */
    public static int parseInt(String text) {
        if (isBlank(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseNumber(String text) {
        return parseInt(text);
    }

    /**
     * The number in text, or 0 when there is none.
     */
    public static float parseFloat(String text) {
        if (isBlank(text)) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * A date stored as a number (a day key or a time), or defaultValue when text is no number.
     */
    public static long parseDate(String text, long defaultValue) {
        if (isBlank(text)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
