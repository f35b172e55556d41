/*
 * Background task that passes one ssid and bssid pair to SsidRecorder.record with the manager's
 * application context.
 */
package ellanix;

class SsidRecordTask implements Runnable {

    final WifiCheckManager owner;

    final String ssid, bssid;

    SsidRecordTask(WifiCheckManager wifiCheckManager, String ssid, String bssid) {
        this.owner = wifiCheckManager;
        this.ssid = ssid;
        this.bssid = bssid;
    }

    @Override
    public void run() {
        SsidRecorder.record(owner.context, ssid, bssid);
    }

}
