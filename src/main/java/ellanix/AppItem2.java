package ellanix;

/**
 * A row of a page's list. entry names what the row stands for (for an app: key its package name,
 * value its uid as text); netAddress is the visited address of a logged payment row.
 */
public class AppItem2 {
    public Entry entry;
    public String netAddress;

    public static class Entry {
        public final String key;
        public final String value;

        public Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
