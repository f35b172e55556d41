package ellanix;

/**
 * A picture card of a safe search section.
 */
public class SafeSearchCard {
    public String title;
    public String url;
    public String imageUrl;
}
