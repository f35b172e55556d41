package ellanix;

import java.io.InputStream;
import java.util.List;

/**
 * Collects every segment before the image data into a list.
 */
public class SegmentCollector implements SegmentHandler {
    private final List segments;

    public SegmentCollector(List segments) {
        this.segments = segments;
    }

    @Override
    public boolean onSegment(ExifSegment segment) {
        segments.add(segment);
        return true;
    }

    @Override
    public void onStartOfScan(int markerValue, byte[] marker, InputStream input) {
    }
}
