package ellanix;

import android.util.AtomicFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Object streams over files, written atomically.
 */
public class FileStreams {

    public static AtomicFileWriter openWriter(File file) throws IOException {
        return new AtomicFileWriter(new AtomicFile(file));
    }

    public static AtomicFileWriter openOutput(File file) throws IOException { return openWriter(file); }

    public static ObjectInputStream openReader(File file) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new AtomicFile(file).openRead());
        try {
            return new ObjectInputStream(in);
        } catch (IOException e) {
            FileUtils.closeQuietly(in);
            throw e;
        }
    }

    public static ObjectInputStream openInput(File file) throws IOException { return openReader(file); }
}
