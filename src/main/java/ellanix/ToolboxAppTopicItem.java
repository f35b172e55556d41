package ellanix;

/**
 * The single app of a topic group (group type 102).
 */
public class ToolboxAppTopicItem extends CmsItem {
    public int subType;
    public String pkgName;
    public String appName;
    public String configJson;
}
