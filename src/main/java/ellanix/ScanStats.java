/*
 * Mutable holder passed to StatsListener.onStats; count and ratio are public, and the three slot
 * fields are package-private.
 */
package ellanix;

public class ScanStats {
    public int count;
    public double ratio;
    int firstSlot;
    int secondSlot;
    int thirdSlot;
}
