package ellanix;

/**
 * Text tidying for labels shown in lists.
 */
public class FormatUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Trims text and turns each run of white space (no-break spaces included) into one space; null
     * gives "".
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replace('\u00a0', ' ').trim().replaceAll("\\s+", " ");
    }
}
