package ellanix;

/**
 * An app of the recommended app list (RecommendProvider.getAppListRecommend).
 */
public class ToolboxAppInfo {
    public int type;
    public String pkgName;
    public String appName;
    public String apkUrl;
    public String iconUrl;
}
