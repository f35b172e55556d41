package ellanix;

import com.daldato.optimizer.module.space.utils.ExifUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses a JPEG file and writes it again to outPath with the EXIF segments of another file (the
 * source segments) in place of its own.
 */
public class SegmentRewriter implements SegmentHandler {
    private final List sourceSegments;
    private final String outPath;
    private final List ownSegments = new ArrayList();

    public SegmentRewriter(List sourceSegments, String outPath) {
        this.sourceSegments = sourceSegments;
        this.outPath = outPath;
    }

    private static boolean isExif(ExifSegment segment) {
        if (!ExifUtils.isApp1Marker(segment.marker) || segment.data == null
                || segment.data.length < ExifUtils.exifSignature.length) {
            return false;
        }
        for (int i = 0; i < ExifUtils.exifSignature.length; i++) {
            if (segment.data[i] != ExifUtils.exifSignature[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onSegment(ExifSegment segment) {
        if (!isExif(segment)) {
            ownSegments.add(segment);
        }
        return true;
    }

    @Override
    public void onStartOfScan(int markerValue, byte[] marker, InputStream input)
            throws IOException {
        List segments = new ArrayList();
        for (Iterator it = sourceSegments.iterator(); it.hasNext();) {
            ExifSegment segment = (ExifSegment) it.next();
            if (isExif(segment)) {
                segments.add(segment);
            }
        }
        segments.addAll(ownSegments);
        ExifUtils.writeJpegFile(outPath, segments, marker, input);
    }
}
