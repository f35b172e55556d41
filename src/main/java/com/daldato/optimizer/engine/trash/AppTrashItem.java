/*
 * Trash entry for files that belong to an app. It adds classification codes, a cleaning suggestion
 * and the option to delete only outdated files. cleanOutDaysFile asks FileCleaner to remove the
 * files under filePath older than numberOfDaysOutdated, and subtracts their precomputed size from
 * size. A full clean also marks the outdated part as gone. Parcelling appends ten fields after the
 * TrashItem ones, in a fixed order that readFromParcel mirrors.
 */
package com.daldato.optimizer.engine.trash;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ellanix.AppTrashItemCreator;
import ellanix.FileCleaner;

import java.io.File;

public class AppTrashItem extends TrashItem
{
    private static final long serialVersionUID = 2L;

    public static final Parcelable.Creator CREATOR = new AppTrashItemCreator();

    /** 未知 */
    public static final int APP_TYPE_OTHERS = 0;
    /** 网络下载 */
    public static final int APP_TYPE_NETWORK = 1;
    /** 媒体播放 */
    public static final int APP_TYPE_MEDIA = 2;
    /** 地图 */
    public static final int APP_TYPE_MAP = 3;

    /** 未知 */
    public static final int FILE_TYPE_UNKNOWN = 0;
    /** 音频 */
    public static final int FILE_TYPE_MUSIC = 1;
    /** 视频 */
    public static final int FILE_TYPE_VIDEO = 2;
    /** 图片 */
    public static final int FILE_TYPE_IMAGE = 3;
    /** 数据和缓存 */
    public static final int FILE_TYPE_DATA = 4;
    /** 缓存 */
    public static final int FILE_TYPE_CACHE = 5;
    /** 下载 */
    public static final int FILE_TYPE_DOWNLOAD = 6;
    /** 常用文件夹 */
    public static final int FILE_TYPE_COMMON_FOLDER = -1;

    /** 不建议清理 */
    public static final int CLEAN_SUGGEST_RESERVE = 1;
    /** 建议清理 */
    public static final int CLEAN_SUGGEST_CLEAN = 2;
    /** 不确定 */
    public static final int CLEAN_SUGGEST_UNKNOWN = 0;

    /**
     * One of the APP_TYPE_ constants.
     */
    public int appType;

    /**
     * One of the FILE_TYPE_ constants; FILE_TYPE_COMMON_FOLDER is the only negative one.
     */
    public int fileType;
    
    public String pathDesp;

    /**
     * One of the CLEAN_SUGGEST_ constants; the default 0 means unknown.
     */
    public int cleanSuggest;

    public String deleteEffect;

    public boolean isOutOfDateTrashItem;

    /**
     * Bytes that cleanOutDaysFile subtracts from size. For example, a size of 500 with 120
     * outdated bytes leaves 380.
     */
    public long outOfDateFileSize;

    public int numberOfDaysOutdated;

    private boolean isOutOfDateFileCleaned;

    public int uninstallCleanSuggest;

    public AppTrashItem() {
        super();
        trashType = TrashType.APP_TRASH_FILE;
    }

    /**
     * A second call subtracts nothing, because outOfDateFileSize is reset to 0 here.
     */
    public void cleanOutDaysFile() {
        FileCleaner.cleanOutdatedFiles(new File(filePath), numberOfDaysOutdated);

        isOutOfDateFileCleaned = true;
        size -= outOfDateFileSize;
        outOfDateFileSize = 0;
    }

    @Override
    public void clean(Context context) {
        // The base clean removes the whole path or cache and sets the cleaned flag; the outdated
        // portion goes with it, hence the resets below.
        super.clean(context);

        isOutOfDateFileCleaned = true;
        outOfDateFileSize = 0;
    }

    public boolean isOutDaysFileCleaned() {
        return isOutOfDateFileCleaned;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);

        out.writeInt(appType);
        out.writeInt(fileType);
        out.writeString(pathDesp);
        out.writeInt(cleanSuggest);
        out.writeString(deleteEffect);
        // Booleans are written as the ints 1 and 0; readFromParcel treats only 1 as true.
        out.writeInt(isOutOfDateTrashItem ? 1 : 0);
        out.writeLong(outOfDateFileSize);
        out.writeInt(numberOfDaysOutdated);
        out.writeInt(isOutOfDateFileCleaned ? 1 : 0);
        out.writeInt(uninstallCleanSuggest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Like the other Parcel constructors, this skips the no-arg constructor, so trashType comes
     * from the parcel.
     */
    public AppTrashItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);

        appType = in.readInt();
        fileType = in.readInt();
        pathDesp = in.readString();
        cleanSuggest = in.readInt();
        deleteEffect = in.readString();
        isOutOfDateTrashItem = in.readInt() == 1;
        outOfDateFileSize = in.readLong();
        numberOfDaysOutdated = in.readInt();
        isOutOfDateFileCleaned = in.readInt() == 1;
        uninstallCleanSuggest = in.readInt();
    }
}
