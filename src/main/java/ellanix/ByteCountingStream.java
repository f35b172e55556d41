package ellanix;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written through it; passes them on to the wrapped stream when there is one.
 */
public class ByteCountingStream extends OutputStream {
    private final OutputStream out;
    private long count;

    public ByteCountingStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        if (out != null) {
            out.write(b);
        }
        count++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (out != null) {
            out.write(b, off, len);
        }
        count += len;
    }

    public long size() {
        return count;
    }

    public void reset() {
        count = 0;
    }
}
