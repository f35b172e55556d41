package com.daldato.optimizer.module.space;

import com.daldato.optimizer.engine.trash.LargeFileItem;

/**
 * Holder of the large-file list entry type used by the folder browser and its clear task.
 */
public class LargeFileClearActivity {

    /** One listed large file with its check and cleaned state. */
    public static class LargeFile {
        public LargeFileItem trash;
        public String fileName;
        public boolean isChecked;
        public boolean isCleaned;
    }
}
