/*
 * Pairs an AppInfo with the DownloadItemCallback interface; getId returns zero for every instance.
 */
package ellanix;

public class AppItem implements DownloadItemCallback
{
    public AppInfo info;

    public AppItem(AppInfo info)
    {
        this.info = info;
    }

    @Override
    public long getId()
    {
        return 0;
    }
}
