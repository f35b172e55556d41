package com.daldato.optimizer.module.space.adapter;

import java.io.Serializable;
import java.util.EnumMap;

public class TrashScanManager$TrashScanInfoSnapshot implements Serializable, Cloneable {
    /**
     * Changing this value makes existing snapshot files unreadable, and loadSnapshot then resets
     * the last scan time.
     */
    private static final long serialVersionUID = 0x00000003;
    public long lastModified;

    public int progress;

    public EnumMap trashMap;

    public TrashScanManager$TrashScanInfoSnapshot() {
        this.lastModified = 0;
    }
    
    @Override
    public TrashScanManager$TrashScanInfoSnapshot clone() throws CloneNotSupportedException {
        // The clone is shallow, so trashMap is shared.
        return (TrashScanManager$TrashScanInfoSnapshot) super.clone();
    }
}
