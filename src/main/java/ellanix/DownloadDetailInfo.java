package ellanix;

/**
 * A download task with what the detail page shows besides it: description, banner and the
 * embedded icon resource (0 when the icon comes from iconUrl).
 */
public class DownloadDetailInfo extends DownloadInfo {
    public String appDesc;
    public String bannerUrl;
    public int iconEmbedded;
}
