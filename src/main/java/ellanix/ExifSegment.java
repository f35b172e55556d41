package ellanix;

/**
 * One JPEG segment: its marker (value and two bytes), its two length bytes and its data.
 */
public class ExifSegment {
    public int marker;
    public byte[] markerBytes;
    public byte[] lengthBytes;
    public byte[] data;
}
