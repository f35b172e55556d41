package ellanix;

import java.io.InputStream;

/**
 * A file to upload in a multipart form: its data, file name and MIME type.
 */
class FilePart {
    final InputStream inputStream;
    final String fileName;
    final String mimeType;

    FilePart(InputStream inputStream, String fileName, String mimeType) {
        this.inputStream = inputStream;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    InputStream getStream() {
        return inputStream;
    }
}
