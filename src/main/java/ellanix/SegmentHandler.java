package ellanix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Takes the segments of a JPEG file as they are parsed. onSegment returns whether to go on;
 * onStartOfScan gets the stream at the compressed image data.
 */
public interface SegmentHandler {
    boolean onSegment(ExifSegment segment) throws IOException;

    void onStartOfScan(int markerValue, byte[] marker, InputStream input) throws IOException;
}
