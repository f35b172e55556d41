/*
 * Holds one shake campaign's id, show limits, time window and URL.
 */
package ellanix;

public class ShakeActivityInfo {
    public int id;
    public int showTotalTimes;
    public long showInterval;
    public long startTime;
    public long endTime;
    public String activityUrl;
}
