package ellanix;

/**
 * Byte sizes as text, as SizeFormatter3 formats them.
 */
public class FileSizeFormatter {

    public static String formatSize(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    public static String format(long bytes, boolean shortForm) {
        return SizeFormatter3.formatSize(bytes, shortForm);
    }

    /**
     * {number, unit}.
     */
    public static String[] formatSizeParts(long bytes, boolean shortForm) {
        return SizeFormatter3.splitSize(bytes, shortForm);
    }

    public static String[] splitSize(long bytes, boolean shortForm) {
        return SizeFormatter3.splitSize(bytes, shortForm);
    }
}
