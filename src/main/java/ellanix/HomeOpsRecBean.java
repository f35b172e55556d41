/*
 * One promotion slot as built by HomeOpsHelper.getShowableRec; times are epoch milliseconds and
 * count is the displays left.
 */
package ellanix;

/**
 * 首页运营推荐位数据
 */
public class HomeOpsRecBean {
    public String id ;
    public String text; //描述
    public String picUrl; //图片地址
    public String action; // url 或者 action/activity类名
    public int type; // 1 代表url, 2代表action/activity类名
    public long interval; //展示间隔，毫秒
    public long startTime; // 时间戳
    public long endTime; // 时间戳
    public int count ; // 剩余展示次数

    /**
     * picUrl is labelled pic, the JSON key it is read from.
     */
    @Override
    public String toString() {
        return "HomeOpsRecBean{" +
                "id='" + id + '\'' +
                ", text='" + text + '\'' +
                ", pic='" + picUrl + '\'' +
                ", action='" + action + '\'' +
                ", interval=" + interval +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", count=" + count +
                ", type=" + type +
                '}';
    }
}
