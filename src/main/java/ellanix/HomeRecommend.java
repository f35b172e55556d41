package ellanix;

/**
 * One entry of the "home" array of the home_rec recommendation, as RecommendProvider parses it.
 * pos is the home slot the entry is meant for ("1" is the recommend item of the home page).
 */
public class HomeRecommend {
    public String id;
    public String pos;
    public String title;
    public String desc;
    public String banner;
    public String desktop;
    public String desBottom;
    public String pkg;
    public String url;
    public String appName;
    public long apkSize;
}
