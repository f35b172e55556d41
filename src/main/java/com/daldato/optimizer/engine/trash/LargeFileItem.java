/*
 * Trash entry for a large file or folder, carrying a display name, a description and a
 * TrashFileType. A helper scans its path for contents. Parcelling appends four fields and writes
 * largeFileType by name.
 */
package com.daldato.optimizer.engine.trash;

import android.os.Parcel;
import android.os.Parcelable;

import ellanix.LargeDirScanner;
import ellanix.LargeFileItemCreator;

import java.util.List;

public class LargeFileItem extends TrashItem
{
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new LargeFileItemCreator();

    public String largeDirName;

    public String largeDirDesc;
    
    public TrashFileType largeFileType;

    public boolean isFolder;

    public LargeFileItem() {
        super();
        isFolder = false;
        trashType = TrashType.LARGE_FILE;
    }

    public LargeFileItem(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Runs a new scan on every call; nothing is cached.
     */
    public List getLargeDirSubFileList() {
        LargeDirScanner scaner = new LargeDirScanner();
        return scaner.scan(filePath);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeString(largeDirName);
        out.writeString(largeDirDesc);
        // largeFileType must be set before parcelling, since name() is called on it;
        // readFromParcel rebuilds it with valueOf from that name.
        out.writeString(largeFileType.name());
        out.writeInt(isFolder ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        largeDirName = in.readString();
        largeDirDesc = in.readString();
        largeFileType = TrashFileType.valueOf(in.readString());
        isFolder = (in.readInt() == 1);
    }
}
