package ellanix;

import android.content.Context;

import java.util.List;

/**
 * What a scan run shows: its stage (1 started, 2 targets known, 3 local engine scanning, 4
 * ended), the item being scanned and the share done: up to 10 until the local engine runs, then
 * 10 to 100 over the files it scanned, 100 once ended.
 */
class ScanUiState {
    private final int scanType;
    private int stage;
    private int total;
    private List pendingPaths;
    private int scanned;
    private String currentPath;

    ScanUiState(int scanType) {
        this.scanType = scanType;
    }

    synchronized void setStage(int stage, int progress) {
        this.stage = stage;
    }

    synchronized void setInitialPaths(Context context, List paths) {
        total = paths != null ? paths.size() : 0;
    }

    synchronized void setPendingPaths(List paths) {
        pendingPaths = paths;
        scanned = 0;
    }

    synchronized void setCurrentPath(String path) {
        currentPath = path;
    }

    synchronized void addScannedPath(String path) {
        scanned++;
    }

    synchronized int getCount() {
        return scanned;
    }

    /**
     * Stays 0 until the engine has started (stage 2): the targets are resolved only then.
     */
    synchronized double getPercent() {
        if (stage < 2) {
            return 0;
        }
        if (stage >= 4) {
            return 100;
        }
        if (stage == 3 && pendingPaths != null && !pendingPaths.isEmpty()) {
            return 10 + 90.0 * Math.min(scanned, pendingPaths.size()) / pendingPaths.size();
        }
        return stage * 3;
    }
}
