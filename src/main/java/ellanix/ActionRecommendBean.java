/*
 * Holds the action-card fields that buildCard fills for card types 1 through 300. toString lists
 * these four fields and then appends the base class text, so one line shows the whole card.
 */
package ellanix;

public class ActionRecommendBean extends RecommendBaseBean {

    public String actionEvent;
    public String actionParam;
    public String permitText;
    public String permitUrl;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ActivityRecommendBean{");
        sb.append("actionEvent='").append(actionEvent).append('\'');
        sb.append(", actionParam='").append(actionParam).append('\'');
        sb.append(", permitText='").append(permitText).append('\'');
        sb.append(", permitUrl='").append(permitUrl).append('\'');
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }
}
