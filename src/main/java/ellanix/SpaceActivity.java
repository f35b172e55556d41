package ellanix;

/**
 * The storage-space campaign of the cloud config (RecommendProvider.getSpaceActivity).
 */
public class SpaceActivity {
    public String id;
    public String startTime;
    public String endTime;
    public int maxShow;
    public int period;
    public int openType;
    public String url;
    public String iconUrl;
}
