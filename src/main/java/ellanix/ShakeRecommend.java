package ellanix;

/**
 * The app recommended after a shake, as ShakeHelper reads it from the "shake_recommend" config.
 * startTime and endTime are epoch milliseconds, showInterval is in hours.
 */
public class ShakeRecommend {
    public int id;
    public String picUrl;
    public String userGuid;
    public String downloadText;
    public String downloadUrl;
    public String packageName;
    public long startTime;
    public long endTime;
    public int showTotalTimes;
    public int showInterval;
    public String appName;
    public int versionCode;
    public long apkSize;
}
