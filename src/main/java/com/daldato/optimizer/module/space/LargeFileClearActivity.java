package com.daldato.optimizer.module.space;

import com.daldato.optimizer.engine.trash.LargeFileItem;

/**
<<<<<<< HEAD
 * Large-file clean screen. Only its row type, LargeFile, is used: BrowseFolderActivity lists a
 * folder's large files with it.
 */
public class LargeFileClearActivity {

    /**
     * One large file of a folder, with its checked and cleaned state.
     */
=======
 * Holder of the large-file list entry type used by the folder browser and its clear task.
 */
public class LargeFileClearActivity {

    /** One listed large file with its check and cleaned state. */
>>>>>>> part-antispam2
    public static class LargeFile {
        public LargeFileItem trash;
        public String fileName;
        public boolean isChecked;
        public boolean isCleaned;
<<<<<<< HEAD

        public LargeFile() {
        }
=======
>>>>>>> part-antispam2
    }
}
