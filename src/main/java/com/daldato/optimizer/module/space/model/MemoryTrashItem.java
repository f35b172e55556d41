/*
 * Represents one app's memory trash, built from an AppInfo2 or a Parcel, and cleaned by asking
 * AppCacheManager to clear that package.
 */
package com.daldato.optimizer.module.space.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldato.optimizer.engine.trash.TrashItem;
import com.daldato.optimizer.engine.trash.TrashType;

import ellanix.AppCacheManager;
import ellanix.AppInfo2;
import ellanix.MemoryTrashItemCreator;

/**
 * 内存垃圾文件对象
 */
public class MemoryTrashItem extends TrashItem {
    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator CREATOR = new MemoryTrashItemCreator();

    /**
     * Transient and not parceled, so it is null after deserialization or the Parcel constructor.
     */
    public transient Drawable appIcon;

    public MemoryTrashItem(AppInfo2 info) {
        this.pkgName = info.packageName;
        this.appName = info.label;
        this.appIcon = info.icon;
        // Multiplying by the long 1024L does the arithmetic in long, e.g. 2048 becomes 2097152.
        this.size = info.size * 1024L;
        this.trashType = TrashType.MEMORY_TRASH;
    }

    public MemoryTrashItem(Parcel in) {
        super(in);
    }

    /**
     * 设置当前垃圾项为已清理状态
     */
    @Override
    public void clean(Context context) {
        // Only the package name is copied into the new AppInfo2, and the item is flagged cleaned
        // right after clearApp returns, without checking its outcome.
        AppInfo2 info = new AppInfo2();
        info.packageName = this.pkgName;
        AppCacheManager.getInstance(context).clearApp(info, null);
        setCleanedFlag(true);
    }
}
