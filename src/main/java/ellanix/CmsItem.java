package ellanix;

import java.util.Map;

/**
 * One CMS item. imageGroups maps an image group number to its list of ToolboxImageItem.
 */
public class CmsItem {
    public long id;
    public long time;
    public int type;
    public Map imageGroups;
    public String extraJson;
    public String rawJson;
}
