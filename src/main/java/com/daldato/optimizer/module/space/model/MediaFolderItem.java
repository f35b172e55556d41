/*
 * Groups the media files of one folder into a single trash entry, and that entry's size is the
 * running total of the items it still holds. Cleaning hands each item's file to ContextCleaner,
 * removes the item from mediaItems, records its path in deletedPaths and lowers size. The folder
 * is flagged cleaned once mediaItems is empty. Both clean methods are synchronized on the
 * instance, so they never interleave their changes to the list and size.
 */
package com.daldato.optimizer.module.space.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;

import ellanix.CleanStats;
import ellanix.ContextCleaner;
import ellanix.FileCleaner;
import ellanix.MediaFolderItemCreator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件夹文件对象
 *
 * @see com.daldato.optimizer.module.space.model.MediaTrashItem
 */
public class MediaFolderItem extends TrashItem {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new MediaFolderItemCreator();

    // Folder title
    public String folderTitle;

    // Media trash item list
    public List mediaItems = new ArrayList();

    // Paths of media files deleted while cleaning
    public transient List deletedPaths = new ArrayList();

    /**
     * Constructor
     */
    public MediaFolderItem() {
    }

    /**
     * Constructor
     *
     * @param in Parcel to construct the object from
     */
    public MediaFolderItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Clean the given {@link MediaTrashItem}
     *
     * @param cleaner {@link ContextCleaner}
     * @param item MediaTrashItem
     */
    private void cleanMediaTrashItem(ContextCleaner cleaner, MediaTrashItem item) {
        // An empty path skips the deletion, but the item's size below is still reported to the
        // stats object.
        if (!TextUtils.isEmpty(item.filePath)) {
            cleaner.clean(item.filePath, item.trashType);
        }
        // FileCleaner.getInstance may return null, and then nothing is counted; otherwise the
        // item's size goes to addCleaned with 0 as its first argument.
        CleanStats stats = FileCleaner.getInstance();
        if (stats != null) {
            stats.addCleaned(0, item.size);
        }
    }

    /**
     * Clean the item matching specific {@link MediaTrashItem}
     *
     * @param context Context
     * @param item MediaTrashItem
     */
    public synchronized void clean(Context context, MediaTrashItem item) {
        List items = mediaItems;
        // Only an item already held in mediaItems, matched by equals, is cleaned; any other item
        // leaves the folder unchanged.
        if (items.contains(item)) {
            ContextCleaner cleaner = new ContextCleaner(context);
            cleanMediaTrashItem(cleaner, item);

            deletedPaths.add(item.filePath);
            items.remove(item);

            size -= item.size;
            // Clamping keeps size from going negative when the items add up to more than the
            // folder total, e.g. 100 minus an item of 150 gives -50, stored as 0.
            if (size < 0) {
                size = 0;
            }

            if (items.size() == 0) {
                setCleanedFlag(true);
            }
        }
    }

    /**
     * Clean files under this media folder
     *
     * @param context Context
     */
    @Override
    public synchronized void clean(Context context) {
        // Only image and video folders are cleaned item by item; any other trash type falls back
        // to the base cleaning.
        if (TrashType.IMAGE_FILE != trashType && TrashType.VIDEO_FILE != trashType) {
            super.clean(context);
            return;
        }
        ContextCleaner cleaner = new ContextCleaner(context);
        List items = mediaItems;
        // Walking backwards lets items.remove(i) drop an entry without shifting the ones not yet
        // visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            MediaTrashItem item = (MediaTrashItem) items.get(i);

            // Unselected items stay in the list, so the folder is flagged cleaned only if every
            // remaining item was selected.
            if (item.isSelected) {
                cleanMediaTrashItem(cleaner, item);

                deletedPaths.add(item.filePath);
                items.remove(i);

                size -= item.size;
                if (size < 0) {
                    size = 0;
                }
            }
        }

        if (items.size() == 0) {
            setCleanedFlag(true);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Read order must match writeToParcel: base fields first, then folderTitle, then the typed
        // list of MediaTrashItem.
        super.readFromParcel(in);
        folderTitle = in.readString();
        mediaItems = in.createTypedArrayList(MediaTrashItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(folderTitle);
        dest.writeTypedList(mediaItems);
    }

    private void readObject(ObjectInputStream input) throws IOException, ClassNotFoundException {
        input.defaultReadObject();
        // deletedPaths is transient, so defaultReadObject leaves it null; a fresh list keeps add
        // in the clean methods from failing.
        deletedPaths = new ArrayList();
    }
}
