package ellanix;

import android.graphics.drawable.Drawable;

/**
 * What PackageHelper.getApkInfo reads from a package file.
 */
public class PackageInfoHolder {
    public Drawable icon;
    public String versionName;
}
