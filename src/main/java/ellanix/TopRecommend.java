/*
 * Plain data holder for one recommended app, with public fields. Its toString prints only the
 * name, package, url and the two descriptions, leaving out the icon url, order and time.
 */
package ellanix;

public class TopRecommend
{
    public String name;
    public String pkg;
    public String url;

    public String topDesc;

    public String bottomDesc;

    public String iconUrl;

    public int order;

    public long time;

    @Override
    public String toString()
    {
        return "RecommendAppStore{" +
                "name='" + name + '\'' +
                ", pkg='" + pkg + '\'' +
                ", url='" + url + '\'' +
                ", top_desc='" + topDesc + '\'' +
                ", bottom_desc='" + bottomDesc + '\'' +
                '}';
    }
}
