/*
 * Base record for one reclaimable item: its kind, owning package, path and size, plus a cleaned
 * flag. clean picks a strategy from trashType: it clears the app's cache by package name for
 * APP_CACHE and deletes filePath for anything else. The parcel order is fixed here, and subclasses
 * append their fields after it.
 */
package com.daldato.optimizer.engine.trash;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ellanix.AppCacheCleaner;
import ellanix.FileCleaner;
import ellanix.TrashItemCreator;

import java.io.File;
import java.io.Serializable;

public class TrashItem implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new TrashItemCreator();

    public TrashType trashType;

    public String pkgName;

    public String appName;

    public String filePath;

    public long size;

    private boolean cleanedFlag = false;

    public TrashItem() {
    }

    public String getTrashDesc() {
        // APP_CACHE items are cleaned by package, so the app name describes them; every other type
        // shows its path.
        return trashType == TrashType.APP_CACHE ? appName : filePath;
    }

    public void clean(Context context) {
        if (trashType == TrashType.APP_CACHE) {
            AppCacheCleaner.clean(context, pkgName);
        } else {
            FileCleaner.cleanFile(new File(filePath));
        }

        // Set without checking what the cleaners did, so isCleaned only means that a clean was
        // run.
        cleanedFlag = true;
    }

    public void setCleanedFlag(boolean cleaned) {
        cleanedFlag = cleaned;
    }

    public boolean isCleaned() {
        return cleanedFlag;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // trashType is written by name, so it must be non-null, and readFromParcel needs the same
        // constant name for valueOf.
        out.writeString(trashType.name());
        out.writeString(pkgName);
        out.writeString(appName);
        out.writeString(filePath);
        out.writeLong(size);
        out.writeInt(cleanedFlag ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TrashItem(Parcel in) {
        readFromParcel(in);
    }

    protected void readFromParcel(Parcel in) {
        trashType = TrashType.valueOf(in.readString());
        pkgName = in.readString();
        appName = in.readString();
        filePath = in.readString();
        size = in.readLong();
        cleanedFlag = (in.readInt() == 1);
    }

}
