/*
 * Plain data holder for one recommended app: icon and apk URLs, name, package, description, source
 * type and sort order.
 */
package ellanix;

public class ToolboxRecommendApp
{
    public String iconUrl;
    public String apkUrl;
    public String name;
    public String pkgName;
    public String desc;
    public String sourceType;
    public int sortOrder;

    @Override
    public String toString()
    {
        // sourceType and sortOrder are left out of this string.
        return "ToolboxRecommendApp{" +
            "iconUrl= " + iconUrl +
            " , apkUrl= " + apkUrl +
            " , name= " + name +
            " , pkgname= "+ pkgName +
            " , desc= " + desc +
            "}";
    }
}
