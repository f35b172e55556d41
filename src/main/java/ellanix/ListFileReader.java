package ellanix;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;

/**
 * Package lists kept as text files in the app's files directory, one name a line.
 */
public class ListFileReader {

    /**
     * The trimmed lines of the file, without blank lines and lines starting with "#". A missing
     * file throws FileNotFoundException.
     */
    public static HashSet readSet(Context context, String fileName) throws IOException {
        HashSet<String> set = new HashSet<String>();
        InputStream input = new FileInputStream(new File(context.getFilesDir(), fileName));
        try {
            String[] lines = FileUtils.readString(input).split("\n");
            for (String line : lines) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    set.add(line);
                }
            }
        } finally {
            FileUtils.closeQuietly(input);
        }
        return set;
    }

    /**
     * False when either argument is null.
     */
    public static boolean contains(String pkgName, Collection list) {
        return pkgName != null && list != null && list.contains(pkgName);
    }

    public static boolean containsPackage(String pkgName, Collection list) {
        return contains(pkgName, list);
    }
}
