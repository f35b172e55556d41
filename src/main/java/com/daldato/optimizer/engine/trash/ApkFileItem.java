/*
 * Trash entry for an APK file on storage, adding version data, a bit set of status flags and a
 * lazily loaded icon to TrashItem. refreshInstallStatus compares the file's versionCode with the
 * installed package of the same name. It then sets at most one of the installed, old or new flags.
 * The icon is held through a SoftReference, reloaded from the file once cleared, and is transient
 * and never parcelled. Parcelling appends flag, versionCode and versionName after the base fields.
 */
package com.daldato.optimizer.engine.trash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import ellanix.ApkFileItemCreator;
import ellanix.PackageHelper;
import ellanix.PackageManagerProvider;

import java.lang.ref.SoftReference;

public class ApkFileItem extends TrashItem
{
    private static final long serialVersionUID = 1L;

    /**
     * The flags are independent bits combined into flag; for example, an installed duplicate holds
     * 0x04 | 0x10 = 0x14.
     */
    public static final int FLAG_BROKEN = 0x01;
    public static final int FLAG_OLD = 0x02;
    public static final int FLAG_INSTALLED = 0x04;
    public static final int FLAG_NEW = 0x08;
    public static final int FLAG_DUPLICATE = 0x10;
    public static final int FLAG_DUPLICATE_FIRST = 0x20;

    public static final Parcelable.Creator CREATOR = new ApkFileItemCreator();

    public int flag;

    public int versionCode;

    public String versionName;

    private transient SoftReference appIcon;

    public ApkFileItem() {
        super();
        trashType = TrashType.APK_FILE;
    }

    /**
     * Does not run the no-arg constructor, so trashType comes from the parcel rather than being
     * set here.
     */
    public ApkFileItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Returns the cached icon if it is still reachable; otherwise loads it from filePath and
     * caches it. If the load returns null, nothing is cached and the next call tries again.
     */
    public Drawable getAppIcon(Context context) {
        Drawable icon = null;
        if (appIcon != null) {
            icon = (Drawable) appIcon.get();
        }

        if (icon == null) {
            icon = PackageHelper.getApkIcon(context, filePath);
            if (icon != null) {
                appIcon = new SoftReference(icon);
            }
        }

        return icon;
    }

    /**
     * Never loads; returns null when nothing was cached or the reference has been cleared.
     */
    public Drawable getCachedAppIcon() {
        return appIcon == null ? null : (Drawable) appIcon.get();
    }

    public void setAppIcon(Drawable icon) {
        if (icon != null) {
            appIcon = new SoftReference(icon);
        }
    }

    /**
     * True only if every bit of mask is set; with flag 0x14, mask 0x14 gives true and mask 0x18
     * gives false.
     */
    public boolean hasFlag(int mask) {
        return (flag & mask) == mask;
    }

    /**
     * True if any bit overlaps; the > 0 test works because every defined flag is a low positive
     * bit.
     */
    public boolean hasOneOfFlags(int flags) {
        return (flag & flags) > 0;
    }

    public boolean isAppInstalled() {
        return hasOneOfFlags(FLAG_INSTALLED | FLAG_NEW | FLAG_OLD);
    }

    public void refreshInstallStatus(Context context) {
        // Clears the three install bits first, so a stale result never survives, even when the
        // package lookup fails.
        flag = flag & ~(FLAG_INSTALLED | FLAG_NEW | FLAG_OLD);
        try {
            PackageManager pm = PackageManagerProvider.getPackageManager(context);
            if (pm == null)
                return;
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            if (pkgInfo != null) {
                // Example: a file versionCode of 5 against an installed 7 sets FLAG_OLD, an equal
                // versionCode sets FLAG_INSTALLED, and 9 sets FLAG_NEW.
                if (versionCode < pkgInfo.versionCode) {
                    flag |= FLAG_OLD;
                } else if (versionCode == pkgInfo.versionCode) {
                    flag |= FLAG_INSTALLED;
                } else {
                    flag |= FLAG_NEW;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(flag);
        out.writeInt(versionCode);
        out.writeString(versionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        flag = in.readInt();
        versionCode = in.readInt();
        versionName = in.readString();
    }
}
