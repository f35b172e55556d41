package ellanix;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * File and stream helpers.
 */
public class FileUtils {

    /**
     * Closes c, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    /**
     * Writes all of input to target, replacing it, then closes input.
     */
    public static void copyToFile(InputStream input, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            closeQuietly(out);
            closeQuietly(input);
        }
    }

    public static void copyFile(InputStream input, File target) throws IOException {
        copyToFile(input, target);
    }

    /**
     * Creates dir and its missing parents; true when the directory exists afterwards.
     */
    public static boolean createDirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean makeDirs(String path) {
        return createDirs(new File(path));
    }

    /**
     * Deletes a file, or a directory with everything in it. True when nothing is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /**
     * The file name in dir, creating dir when missing.
     */
    public static File getFile(String dir, String name) {
        File folder = new File(dir);
        createDirs(folder);
        return new File(folder, name);
    }

    /**
     * Reads input as UTF-8 lines, each followed by "\n". input is not closed.
     */
    public static String readString(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line).append('\n');
        }
        return builder.toString();
    }

    /**
     * The text of the file at path as readString gives it, or null when it cannot be read.
     */
    public static String readText(String path) {
        InputStream input = null;
        try {
            input = new FileInputStream(path);
            return readString(input);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(input);
        }
    }
}
