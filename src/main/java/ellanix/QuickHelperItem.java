/*
 * Models one row of the quick helper list: either an app row built from an AppInfo2, or a header
 * row that has only an icon and a name. toString joins the name and the three flags with " | ".
 */
package ellanix;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickHelperItem {
    public AppInfo2 info;
    public int clickTimes;
    public boolean inWhiteList;
    public Drawable icon;
    public String name;
    public String packageName;
    public boolean isHeader;
    public boolean isCompetitor;

    public QuickHelperItem(Context context, AppInfo2 appInfo) {
        this.icon = appInfo.icon;
        this.name = appInfo.label;
        this.packageName = appInfo.packageName;
        this.info = appInfo;
        // The click count is read from QuickHelperPrefs using the package name as the key, so each
        // package has its own count, which is 0 when none is stored.
        this.clickTimes = QuickHelperPrefs.getProcessIntValue(context, appInfo.packageName);
        this.inWhiteList = appInfo.ignored;
        this.isHeader = false;
    }

    /**
     * Header rows leave info and packageName null and clickTimes 0, so code that reads those
     * fields must check isHeader first.
     */
    public QuickHelperItem(Drawable icon, String name) {
        this.icon = icon;
        this.name = name;
        this.isHeader = true;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(this.name).append(" | clickTimes:").append(this.clickTimes).append(" | isInWhiteList:").append(this.inWhiteList).append(" | isCompetitor:").append(this.isCompetitor);
        return result.toString();
    }
}
