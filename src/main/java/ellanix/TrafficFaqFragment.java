/*
 * Supplies the traffic FAQ's question and answer string arrays from resources, paired by index.
 */
package ellanix;

public class TrafficFaqFragment extends FaqListFragment {
    @Override
    protected String[] getQuestions() {
        return this.getResources().getStringArray(R.array.traffic_faq_questions);
    }

    @Override
    protected String[] getAnswers() {
        return this.getResources().getStringArray(R.array.traffic_faq_answers);
    }
}
