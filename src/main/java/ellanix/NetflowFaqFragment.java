/*
 * Supplies the netflow FAQ's question and answer string arrays from resources, paired by index.
 */
package ellanix;

public class NetflowFaqFragment extends FaqListFragment {

    @Override
    protected String[] getQuestions() {
        return this.getResources().getStringArray(R.array.netflow_faq_questions);
    }

    @Override
    protected String[] getAnswers() {
        return this.getResources().getStringArray(R.array.netflow_faq_answers);
    }

}
