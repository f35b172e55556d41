/*
 * The card holds this callback to reach its view. RecommendCardView registers itself through
 * setTask.
 */
package ellanix;

public interface RecommendCardCallback {

    void release();

    void updateCard(BaseCard2 card);
}
