package com.daldato.optimizer.module.account.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldato.optimizer.R;

import ellanix.AchievementTask;
import ellanix.BaseActivity;
import ellanix.MedalUtils;
import ellanix.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's achievements, each with its progress; a completed one opens its medal to share.
 */
public class MedalActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List tasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.medal_activity_title);
        tasks = TaskManager.getInstance(this).getTaskList();
        List rows = new ArrayList();
        for (Object obj : tasks) {
            AchievementTask task = (AchievementTask) obj;
            String title = task.name != null && task.name.length() > 0 ? task.name
                    : getString(R.string.medal_item_default, task.id);
            rows.add(getString(R.string.medal_item_progress, title, task.point, task.length));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        AchievementTask task = (AchievementTask) tasks.get(position);
        if (task.isCompleted()) {
            MedalUtils.shareMedal(this, task);
        }
    }
}
