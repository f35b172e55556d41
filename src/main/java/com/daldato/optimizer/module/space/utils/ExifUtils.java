package com.daldato.optimizer.module.space.utils;

import ellanix.ExifSegment;
import ellanix.SegmentCollector;
import ellanix.SegmentHandler;
import ellanix.SegmentRewriter;
import ellanix.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ExifUtils {

    /**
     * JPEG start-of-image marker. The parser consumes it before collecting segments, so the writer
     * must emit it again.
     */
    private final static byte[] jpegStartMarker = new byte[] { (byte) 0xFF, (byte) 0xD8 };

    /**
     * The data of an EXIF APP1 segment begins with these bytes.
     */
    public static final byte[] exifSignature = new byte[] { 'E', 'x', 'i', 'f' };

    public static void writeJpegFile(String path, final List exifSegments, final byte[] scanData,
            final InputStream restOfCompressedData) throws IOException {
        writeJpegSegments(path, exifSegments, scanData, restOfCompressedData);
    }

    /**
     * 0xFFE1 is the JPEG APP1 marker, the segment that holds EXIF data.
     */
    public static boolean isApp1Marker(int markerValue) {
        return isApp1Code(markerValue);
    }

    /**
     * Masking undoes the sign extension of Java bytes, e.g. (byte)0xFF, (byte)0xD8 gives 0xFFD8
     * rather than a negative value.
     */
    private static int toUnsignedShort(int upperByte, int lowerByte) {
        return (upperByte & 0xFF) << 8 | (lowerByte & 0xFF);
    }

    /**
     * Reads the first two bytes, leaving the stream at the first marker after start-of-image.
     */
    private static boolean isJpegStream(FileInputStream input) throws IOException {
        int upper = input.read();
        if (upper < 0) {
            return false;
        } else {
            int lower = input.read();
            return lower >= 0 && toUnsignedShort(upper, lower) == 0xFFD8;
        }
    }

    /**
     * Reads until the array is full; the end of the stream before that throws.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if (length <= 0)
            return new byte[0];

        byte[] result = new byte[length];
        int offset = 0;
        while (offset < length) {
            int byteRead = in.read(result, offset, length - offset);
            if (byteRead < 1) {
                throw new IOException();
            }
            offset += byteRead;
        }

        return result;
    }

    private static boolean readSegment(InputStream input, int markerValue, byte[] marker,
            SegmentHandler handler) throws IOException {
        boolean continueParsing = false;

        // Start-of-scan returns false, so the read loop stops and the handler keeps the stream at
        // the compressed data.
        if (markerValue == 0xFFDA) {
            // start of scan segment
            // the rest of the stream is all compressed image data, so parsing stops here
            handler.onStartOfScan(markerValue, marker, input);
        } else {
            // normal segment handling
            byte[] lengthBytes = readBytes(input, 2);
            // length is 2B long, and length bytes count as part of the whole segment,
            // so minus 2 is the length of size data part
            int byteLength = toUnsignedShort(lengthBytes[0], lengthBytes[1]);
            // A length field below 2 gives an empty data array.
            byte[] segmentBytes = readBytes(input, byteLength - 2);

            ExifSegment segment = new ExifSegment();
            segment.marker = markerValue;
            segment.markerBytes = Arrays.copyOf(marker, marker.length);
            segment.lengthBytes = lengthBytes;
            segment.data = segmentBytes;

            continueParsing = handler.onSegment(segment);
        }

        return continueParsing;
    }

    private static void parseSegments(String filePath, final SegmentHandler consumer)
            throws ExifException {
        boolean continueReading = true;

        FileInputStream input = null;
        try {
            input = new FileInputStream(filePath);

            if (!isJpegStream(input)) {
                throw new ExifException("Not a Valid JPEG File.");
            }

            final byte[] marker = new byte[2];
            // Reading stops at end of file or as soon as the handler returns false.
            while (continueReading && input.read(marker) != -1) {
                int markerValue = toUnsignedShort(marker[0], marker[1]);
                continueReading = readSegment(input, markerValue, marker, consumer);
            }
        } catch (IOException e) {
            throw new ExifException(String.valueOf(e));
        } finally {
            FileUtils.closeQuietly(input);
        }
    }

    private static boolean isApp1Code(int markerValue) {
        return markerValue == 0xFFE1;
    }

    private static List readSegments(String path) throws ExifException {
        final List segments = new ArrayList();
        parseSegments(path, new SegmentCollector(segments));
        return segments;
    }

    private static boolean startsWith(byte[] target, byte[] prefix) {
        if (target == null || target.length < prefix.length)
            return false;
        for (int i = 0; i < prefix.length; ++i) {
            if (target[i] != prefix[i])
                return false;
        }
        return true;
    }

    private static void writeJpegSegments(String path, final List segments, final byte[] scanData,
            final InputStream rest) throws IOException {
        FileOutputStream output = null;
        try {
            // The file at path is truncated before writing.
            output = new FileOutputStream(path);
            output.write(jpegStartMarker);
            // write all segments except scan segment
            for (Iterator it = segments.iterator(); it.hasNext();) {
                ExifSegment segment = (ExifSegment) it.next();
                output.write(segment.markerBytes);
                output.flush();
                output.write(segment.lengthBytes);
                output.flush();
                output.write(segment.data);
                output.flush();
            }

            // write start-of-scan segment
            output.flush();
            // scanData is written unchanged right after the segments, then rest is copied to end
            // of stream; rest is left open for the caller.
            output.write(scanData);

            // write the rest compressed image data
            byte[] buffer = new byte[1024];
            int copyCount = 0;
            while ((copyCount = rest.read(buffer)) != -1) {
                output.write(buffer, 0, copyCount);
            }
            output.flush();

        } catch (IOException e) {
            // A partly written file is removed, and the error goes on to the caller.
            new File(path).delete();
            throw e;
        } finally {
            FileUtils.closeQuietly(output);
        }
    }

    /**
     * Reads the segments of the JPEG file at origPath. If one of them carries EXIF data,
     * the file at dstPath is parsed with a {@link SegmentRewriter} built from those segments
     * and the given EXIF data.
     *
     * @param origPath path of the source JPEG file
     * @param dstPath path of the destination JPEG file
     * @param exifData EXIF data handed to the rewriter
     * @return false if the source has no segments or no EXIF segment, true otherwise
     * @throws ExifException if a file is not a valid JPEG file, cannot be read, or the output
     *         cannot be written
     */
    public static boolean rewriteExif(String origPath, String dstPath, String exifData)
            throws ExifException {
        final List segments = readSegments(origPath);
        // A file with no segments after its header gives an empty list here.
        if (segments.size() == 0)
            return false;

        boolean hasExif = false;
        for (Iterator it = segments.iterator(); it.hasNext();) {
            ExifSegment segment = (ExifSegment) it.next();
            // startsWith returns false for null data, so segments without a body are passed over.
            if (startsWith(segment.data, exifSignature)) {
                hasExif = true;
                break;
            }
        }

        if (!hasExif)
            return false;

        // The destination is only parsed with the rewriter here; a read error in it, or a write
        // error in the output, throws ExifException.
        parseSegments(dstPath, new SegmentRewriter(segments, exifData));
        return true;
    }

    public static class ExifException extends Exception {
        private static final long serialVersionUID = 1L;

        public ExifException(String msg) {
            super(msg);
        }
    }
}
