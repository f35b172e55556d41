/*
 * Abstract fragment that shows question/answer pairs in a list. It inflates its layout, and once
 * the activity is created it pairs the subclass's two string arrays by index into maps and binds
 * them to a ListView through a SimpleAdapter. Subclasses supply only the two arrays.
 */
package ellanix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FaqListFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_faq_list , container , false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already inflated when showFaqList looks up the
        // list view.
        showFaqList(buildFaqItems());
    }

    private ArrayList<HashMap<String, String>> buildFaqItems() {
        String[] questions = getQuestions();
        String[] answers = getAnswers();
        ArrayList<HashMap<String, String>> mapList = new ArrayList<HashMap<String,String>>();
        // The loop runs over questions only. answers needs at least as many entries, or answers[i]
        // throws ArrayIndexOutOfBoundsException, and any extra answers are ignored.
        for (int i = 0; i < questions.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("key_question", questions[i]);
            map.put("key_answer", answers[i]);
            mapList.add(map);
        }
        return mapList;
    }

    private void showFaqList(ArrayList<HashMap<String, String>> list) {
        // The from/to arrays map key_question to R.id.question and key_answer to R.id.answer in
        // each item_list_faq row, and must match the keys put in buildFaqItems.
        SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), list, R.layout.item_list_faq,
                new String[] { "key_question", "key_answer" },
                new int[] { R.id.question, R.id.answer });
        ListView view = (ListView)findViewById(R.id.rd_faq_list);
        view.setAdapter(adapter);
    }

    protected abstract String[] getQuestions();

    protected abstract String[] getAnswers();
}
