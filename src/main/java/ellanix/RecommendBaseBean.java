/*
 * Holds the fields every recommendation card shares: server scheduling data, display counters, and
 * the text and icon shown in the UI. Subclasses print their own fields first and then append this
 * class's toString output.
 */
package ellanix;

public class RecommendBaseBean {

    // server return info
    public String cardId;
    public int cardType;
    /**
     * Copied from the stored details after buildCard has already incremented it for the current
     * showing.
     */
    public int showedCount;
    public int count;
    public boolean isLocalCard;

    // server return info
    public long lastModified;
    /**
     * buildCard compares interval, lastShow, showStart and showEnd with System.currentTimeMillis,
     * so they hold milliseconds.
     */
    public long interval;
    public long lastShow;
    public long showStart;
    public long showEnd;

    // ui info
    public String title;
    public String content;
    public String buttonText;
    public String iconUrl;

    public RecommendBaseBean() {
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RecommendBaseBean{");
        // cardId is printed under the label id.
        sb.append("id='").append(cardId).append('\'');
        sb.append(", cardType=").append(cardType);
        sb.append(", showedCount=").append(showedCount);
        sb.append(", count=").append(count);
        sb.append(", isLocalCard=").append(isLocalCard);
        sb.append(", lastModified=").append(lastModified);
        sb.append(", interval=").append(interval);
        sb.append(", lastShow=").append(lastShow);
        sb.append(", showStart=").append(showStart);
        sb.append(", showEnd=").append(showEnd);
        sb.append(", title='").append(title).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", buttonText='").append(buttonText).append('\'');
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
