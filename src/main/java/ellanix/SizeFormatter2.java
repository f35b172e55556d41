package ellanix;

/**
 * Byte sizes and transfer rates as text, as SizeFormatter3 formats sizes.
 */
public class SizeFormatter2 {

    public static String format(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    public static String format(long bytes) {
        return SizeFormatter3.formatSize(bytes, true);
    }

    public static String formatSize(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    public static String formatSize(long bytes) {
        return SizeFormatter3.formatSize(bytes, true);
    }

    public static String formatBytes(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    public static String formatSizeWithUnit(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    /**
     * Number and unit without the space between them, for example "5.0MB".
     */
    public static String formatSizeShort(long bytes, boolean shortForm) {
        String[] parts = SizeFormatter3.splitSize(bytes, shortForm);
        return parts[0] + parts[1];
    }

    /**
     * A rate in bytes per second, for example 2048 gives "2.0 KB/s".
     */
    public static String formatSpeed(long bytesPerSecond) {
        return SizeFormatter3.formatSize(bytesPerSecond, true) + "/s";
    }

    /**
     * {number, unit} of a value written as a number with an optional unit, for example "12.5MB"
     * gives {"12.5", "MB"} and "3" gives {"3", ""}. null counts as "".
     */
    public static String[] splitValue(String value) {
        String text = value == null ? "" : value.trim();
        int end = 0;
        while (end < text.length()) {
            char c = text.charAt(end);
            if (!(Character.isDigit(c) || c == '.' || (c == '-' && end == 0))) {
                break;
            }
            end++;
        }
        return new String[] { text.substring(0, end), text.substring(end).trim() };
    }
}
