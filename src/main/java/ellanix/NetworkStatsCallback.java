package ellanix;

import android.net.NetworkStats;

/**
 * Callback receiving two network stats snapshots, each with its network type.
 */
public interface NetworkStatsCallback {
    /**
     * The old snapshot and its type come first, then the new ones.
     */
    void onStatsUpdated(NetworkStats oldData, int oldNetworkType, NetworkStats newData,
            int newNetworkType, Object cookie);
}
