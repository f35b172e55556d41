package ellanix;

/**
 * A link row of a safe search section; label "hot" shows the badge.
 */
public class SafeSearchHotItem {
    public String title;
    public String summary;
    public String label;
    public String url;
}
