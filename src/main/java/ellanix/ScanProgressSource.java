package ellanix;

/**
 * What ScanProgress animates: the items scanned, the share done (0..100) and where each new
 * progress value goes.
 */
interface ScanProgressSource {
    int getCount();

    double getPercent();

    void onProgressUpdate(int value);
}
