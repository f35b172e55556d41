package ellanix;

/**
 * Detail text of one CMS item.
 */
public class CmsDetail {
    public String description;
}
