/*
 * Represents one media file as a trash entry, adding descriptive fields to the base TrashItem and
 * moving them through a Parcel in a fixed order. isSelected is transient and never written to the
 * Parcel, so it is false after either kind of round trip, and MediaFolderItem.clean(Context) only
 * cleans items that have it set.
 */
package com.daldato.optimizer.module.space.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.daldato.optimizer.engine.trash.TrashItem;

import ellanix.ContextCleaner;
import ellanix.MediaTrashItemCreator;

/**
 * 媒体文件对象
 *
 * @see com.daldato.optimizer.module.space.model.MediaFolderItem
 */
public class MediaTrashItem extends TrashItem {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new MediaTrashItemCreator();

    // Media item title
    public String title;

    // Added time
    public long addedTime;

    // Last modify time
    public long lastModifyTime;

    // Artists
    public String author;

    // Album
    public String album;

    // Duration
    public long duration;

    // 媒体文件id
    public long id;

    // 媒体文件是否被选中
    public transient boolean isSelected;

    public MediaTrashItem() {
    }

    public MediaTrashItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void clean(Context context) {
        // With no path there is nothing to delete, so the base clean is skipped as well.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The base clean runs first, then the file itself goes to ContextCleaner with this item's
        // trash type.
        super.clean(context);

        ContextCleaner clr = new ContextCleaner(context);
        clr.clean(filePath, trashType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reads in exactly the order writeToParcel writes: title, two longs, two strings, two
        // longs; a change on one side must be made on the other.
        super.readFromParcel(in);
        title = in.readString();
        addedTime = in.readLong();
        lastModifyTime = in.readLong();
        author = in.readString();
        album = in.readString();
        duration = in.readLong();
        id = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeLong(addedTime);
        dest.writeLong(lastModifyTime);
        dest.writeString(author);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeLong(id);
    }
}
