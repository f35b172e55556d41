package ellanix;

import org.json.JSONObject;

/**
 * A toolbox material group as the CMS lists it under a tab.
 */
public class ToolboxTopicItem extends CmsItem {
    public long pid;
    public long tid;
    public String title;
    public String description;
    public JSONObject stats;
}
