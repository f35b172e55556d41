package ellanix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * A multipart/form-data body built in memory: text fields and file parts, each after a boundary
 * line; the part added with isLast closes the body.
 */
class MultipartEntity extends AbstractHttpEntity {
    private final String boundary = "----FormBoundary" + Long.toHexString(System.currentTimeMillis());
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    MultipartEntity() {
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    void addPart(String name, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
    }

    void addPart(String name, InputStream in, String fileName, String mimeType, boolean isLast) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
                + "\"; filename=\"" + fileName + "\"\r\nContent-Type: "
                + (mimeType == null ? "application/octet-stream" : mimeType) + "\r\n\r\n");
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            throw new RuntimeException("Failed to read file part " + fileName, e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
        write("\r\n");
        if (isLast) {
            write("--" + boundary + "--\r\n");
        }
    }

    private void write(String s) {
        byte[] b = s.getBytes(java.nio.charset.Charset.forName("UTF-8"));
        out.write(b, 0, b.length);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        return out.size();
    }

    @Override
    public InputStream getContent() {
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        out.writeTo(outstream);
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
