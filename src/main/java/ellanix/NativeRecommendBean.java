/*
 * Marks a locally provided card. getCards creates it with only cardId and isLocalCard set, so
 * category stays unset there.
 */
package ellanix;

public class NativeRecommendBean extends RecommendBaseBean {

    public String category;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NativeRecommendBean{");
        sb.append("category='").append(category).append('\'');
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }
}
