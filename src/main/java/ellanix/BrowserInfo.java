/*
 * Holds one browser entry for the safe-search picker: package name, icon, title and appName;
 * toString prints the first three fields for debugging.
 */
package ellanix;

import android.graphics.drawable.Drawable;

public class BrowserInfo
{

    public BrowserInfo()
    {
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("BrowserInfo [pkgname=").append(packageName).append(", mBrowserIcon=").append(icon).append(", mBrowserTitle=").append(title).append("]").toString();
    }

    public String packageName;
    public Drawable icon;
    public String title;
    public String appName;
}
