package ellanix;

import java.util.List;

/**
 * A CMS category with its list of CmsGroup.
 */
public class CmsCategory {
    public long id;
    public List groups;
}
