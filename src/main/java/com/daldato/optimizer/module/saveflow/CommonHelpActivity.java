/*
 * Shows a help screen of question and answer pairs. The title and the two string arrays come as
 * resource ids in the launching intent. If any id is missing, the screen shows a toast and closes.
 * Otherwise the two arrays are paired by index into maps, and a SimpleAdapter binds those maps to
 * the list view.
 */
package com.daldato.optimizer.module.saveflow;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.daldato.optimizer.R;

import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.BaseActivity;
import ellanix.IntentExtrasReader;
import ellanix.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonHelpActivity extends BaseActivity
        implements ActionCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        showHelpList();
    }

    private void showHelpList() {
        Intent intent = getIntent();
        int titleResId = IntentExtrasReader.getIntExtra(intent, "extra.titleRes", -1);
        int questionResId = IntentExtrasReader.getIntExtra(intent, "extra.questionsRes", -1);
        int answerResId = IntentExtrasReader.getIntExtra(intent, "extra.answersRes", -1);
        // -1 is the default for an absent extra, so any one of the three being missing counts as
        // invalid input.
        if (titleResId == -1 || questionResId == -1 || answerResId == -1) {
            ToastUtil.showToast(this, R.string.gc_param_invalid, Toast.LENGTH_SHORT);
            finish();
            return;
        } else {
            // This activity is passed as the callback, so the title bar's back action reaches
            // onFinish.
            ActionBarUtils.setupActionBar(this, R.id.titleBar, titleResId, this);
        }

        String[] questions = getResources().getStringArray(questionResId);
        String[] answaers = getResources().getStringArray(answerResId);
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // The loop runs over the questions array, so answers must have at least as many entries;
        // any extra answers are ignored.
        for (int i = 0; i < questions.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("question", questions[i]);
            map.put("answer", answaers[i]);
            data.add(map);
        }
        // Each map's "question" and "answer" values are bound to txt_question and txt_answer, in
        // the same order as the two key and id arrays.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.help_list_group,
                new String[] {
                    "question", "answer"
                }, new int[] {
                    R.id.txt_question, R.id.txt_answer
                });
        ListView helpListView = (ListView)findViewById(R.id.helpFaqs);
        helpListView.setAdapter(adapter);

    }
    
    @Override
    public void onFinish() {
        finish();
    }
}
