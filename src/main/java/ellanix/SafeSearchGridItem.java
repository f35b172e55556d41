package ellanix;

/**
 * A video or novel card of a safe search section.
 */
public class SafeSearchGridItem {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String videoUrl;
    public String novelUrl;
}
