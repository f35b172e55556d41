/*
 * Single-method callback that receives a ScanStats result.
 */
package ellanix;

public interface StatsListener {
    void onStats(ScanStats stats);
}
