package com.daldato.optimizer.module.appmanager.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import ellanix.AppInfo;
import ellanix.AppInfoItemCreator;
import ellanix.CollatableItem;
import ellanix.DownloadItemCallback;

/**
 * One row of the uninstall lists: an installed app with its size, signature check result
 * (signType, see SignatureChecker) and similar-app marks. The icon is not parcelled.
 */
public class AppInfoItem implements Parcelable, DownloadItemCallback, CollatableItem {

    public static final Parcelable.Creator CREATOR = new AppInfoItemCreator();

    public String pkgName;
    public String label;
    public Drawable icon;
    /** Size of the package file in bytes. */
    public long storageSize;
    public int signType;
    public int versionCode;
    public int appSimilarType;
    public boolean suggestionUninstall;

    public AppInfoItem(Context context, AppInfo app, int signType, int appSimilarType) {
        this.pkgName = app.getPackageName();
        this.label = app.getLabel();
        this.icon = app.getIcon();
        this.storageSize = app.getSize();
        this.versionCode = app.getVersionCode();
        this.signType = signType;
        this.appSimilarType = appSimilarType;
    }

    public AppInfoItem(Parcel source) {
        pkgName = source.readString();
        label = source.readString();
        storageSize = source.readLong();
        signType = source.readInt();
        versionCode = source.readInt();
        appSimilarType = source.readInt();
        suggestionUninstall = source.readInt() != 0;
    }

    /** The package name's hash: the same for the same app. */
    @Override
    public long getId() {
        return pkgName.hashCode();
    }

    @Override
    public String getComparableName() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(label);
        dest.writeLong(storageSize);
        dest.writeInt(signType);
        dest.writeInt(versionCode);
        dest.writeInt(appSimilarType);
        dest.writeInt(suggestionUninstall ? 1 : 0);
    }
}
