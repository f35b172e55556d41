package com.daldato.optimizer.module.space.adapter;

import java.io.Serializable;

public class TrashPhotoScanManager$BitmapInfo implements Serializable {

    /**
     * Changing this makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2L;

    public String path;

    public long id;

    public long size;

    public long canSaveSize;

    public long lastModify;

    public int width;
    public int height;

    public int orientation;

    /**
     * Transient, so it is false after deserialization.
     */
    public transient boolean isSelected;

    int colorStress;

    int averageGrey;

    int[] fingerPrint;

    byte[] hsv;

    /**
     * Transient, so it is null after deserialization.
     */
    transient TrashPhotoScanManager$BitmapInfoGroup parent;

}
