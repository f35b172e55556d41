package ellanix;

import org.json.JSONObject;

/**
 * An app of a toolbox group; attributes holds minSdkVersion, versionDesc, ratings, isRoot and signmd5.
 */
public class ToolboxAppItem extends CmsItem {
    public String pkgName;
    public String appName;
    public String appDesc;
    public int versionCode;
    public String versionName;
    public long pkgSize;
    public String pkgUrl;
    public JSONObject attributes = new JSONObject();
}
