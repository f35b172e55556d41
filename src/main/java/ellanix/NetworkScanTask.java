/*
 * Records the quick-scan time, then starts a non-forced scan through the client; because the time
 * is stored first, a failed start still resets the 24-hour wait.
 */
package ellanix;

class NetworkScanTask
    implements Runnable
{
    final AntivirusManagerClient client;

    NetworkScanTask(AntivirusManagerClient client)
    {
        this.client = client;
    }

    @Override
    public void run()
    {
        ScanStateChecker.setLastQuickScan(this.client.context, System.currentTimeMillis());
        this.client.startScan(false);
    }
}
