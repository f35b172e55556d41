package ellanix;

import java.util.Map;

/**
 * A CMS group: itemsByType maps an item type (100 normal, 102 top) to its list of CmsItem.
 */
public class CmsGroup {
    public long id;
    public String name;
    public Map itemsByType;
}
