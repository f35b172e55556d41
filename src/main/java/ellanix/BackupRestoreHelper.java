package ellanix;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * Puts a bundled list file (from the app's assets) back into the files directory.
 */
public class BackupRestoreHelper {

    /** Copies assets/fileName over filesDir/fileName; a missing asset leaves the file as it is. */
    public static boolean restoreList(Context context, String fileName, String listName, int version, int subVersion) {
        InputStream input = null;
        try {
            input = context.getAssets().open(fileName);
            FileUtils.copyToFile(input, new File(context.getFilesDir(), fileName));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            FileUtils.closeQuietly(input);
        }
    }
}
