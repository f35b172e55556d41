package ellanix;

import android.util.AtomicFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Writes an object stream to a file through Android's AtomicFile: the old file stays until
 * commit() succeeds.
 */
public class AtomicFileWriter {
    private final AtomicFile file;
    private final FileOutputStream out;
    private final ObjectOutputStream stream;
    private boolean done;

    public AtomicFileWriter(AtomicFile file) throws IOException {
        this.file = file;
        this.out = file.startWrite();
        ObjectOutputStream s;
        try {
            s = new ObjectOutputStream(out);
        } catch (IOException e) {
            file.failWrite(out);
            throw e;
        }
        this.stream = s;
    }

    public ObjectOutputStream getStream() {
        return stream;
    }

    /** Flushes the stream and replaces the file with what was written. */
    public void commit() throws IOException {
        try {
            stream.flush();
        } catch (IOException e) {
            file.failWrite(out);
            done = true;
            throw e;
        }
        file.finishWrite(out);
        done = true;
    }
}
