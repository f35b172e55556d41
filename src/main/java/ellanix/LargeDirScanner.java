package ellanix;

import com.daldato.optimizer.engine.trash.LargeFileItem;
import com.daldato.optimizer.engine.trash.TrashFileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of a large folder, each as a LargeFileItem, walking its sub-folders.
 */
public class LargeDirScanner {

    public List scan(String dirPath) {
        List result = new ArrayList();
        if (dirPath != null) {
            walk(new File(dirPath), result);
        }
        return result;
    }

    private void walk(File dir, List result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, result);
            } else {
                LargeFileItem item = new LargeFileItem();
                item.filePath = file.getPath();
                item.largeDirName = file.getName();
                item.size = file.length();
                item.largeFileType = TrashFileType.fromName(file.getName());
                result.add(item);
            }
        }
    }
}
