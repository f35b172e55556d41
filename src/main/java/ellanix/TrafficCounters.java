/*
 * Plain holder for received bytes, sent bytes and time used, with no behavior.
 */
package ellanix;

public class TrafficCounters {
    public long bytesReceived;
    public long bytesSent;
    public long timeUsed;
}
