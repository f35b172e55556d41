package com.daldato.optimizer.module.space.adapter;

import java.io.Serializable;
import java.util.ArrayList;

public class TrashPhotoScanManager$BitmapInfoGroup implements Serializable {

    public final ArrayList bitmapInfoList;

    public long groupSize;

    public TrashPhotoScanManager$BitmapInfoGroup(ArrayList bitmapInfoList) {
        this(bitmapInfoList, 0L);
    }

    /**
     * A null list is replaced with an empty one, so bitmapInfoList is never null.
     */
    public TrashPhotoScanManager$BitmapInfoGroup(ArrayList bitmapInfoList, long groupSize) {
        this.bitmapInfoList = (bitmapInfoList == null) ? new ArrayList() : bitmapInfoList;
        this.groupSize = groupSize;
    }

    /**
     * Copies the list but shares the same BitmapInfo objects with the original.
     */
    TrashPhotoScanManager$BitmapInfoGroup selfClone() {
        return new TrashPhotoScanManager$BitmapInfoGroup(new ArrayList(bitmapInfoList), groupSize);
    }
}
