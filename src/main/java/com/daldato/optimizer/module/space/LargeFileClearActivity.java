package com.daldato.optimizer.module.space;

import com.daldato.optimizer.engine.trash.LargeFileItem;

/**
 * Large-file clean screen. Only its row type, LargeFile, is used: BrowseFolderActivity lists a
 * folder's large files with it.
 */
public class LargeFileClearActivity {

    /**
     * One large file of a folder, with its checked and cleaned state.
     */
    public static class LargeFile {
        public LargeFileItem trash;
        public String fileName;
        public boolean isChecked;
        public boolean isCleaned;

        public LargeFile() {
        }
    }
}
