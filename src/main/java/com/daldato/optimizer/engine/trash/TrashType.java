/*
 * Kinds of trash items, parcelled as the constant name, so renaming a constant changes the
 * parcelled form that TrashTypeCreator must read.
 */
package com.daldato.optimizer.engine.trash;

import android.os.Parcel;
import android.os.Parcelable;

import ellanix.TrashTypeCreator;

public enum TrashType implements Parcelable {
    INVALID_TYPE, LOG_FILE, TEMP_FILE, EMPTY_FOLDER, MUSIC_FILE, VIDEO_FILE, IMAGE_FILE, APK_FILE, LARGE_FILE, THUMBNAIL, APP_CACHE, UNINSTALLED_APP, APP_TRASH_FILE, MEMORY_TRASH;

    public static final Parcelable.Creator CREATOR = new TrashTypeCreator();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
