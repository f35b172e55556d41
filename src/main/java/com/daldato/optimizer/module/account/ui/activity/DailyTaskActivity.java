/*
 * Shows the daily task list and a slide-up detail panel for the chosen task. onCreate builds the
 * views and a TaskListAdapter. Each onResume reloads tasks from TaskManager, runs the special-task
 * check and refreshes the list. Tapping a row fills the panel through getItemView and showDetail.
 * The panel's action button starts the task through ScoreTaskManager, and back or close slides the
 * panel down. The static helpers at the end give other classes access to private views, the task
 * list, row rendering and the login check.
 */
package com.daldato.optimizer.module.account.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.optimizer.R;
import com.daldato.optimizer.bdpassport.LoginActivity;
import com.daldato.optimizer.module.account.ui.view.DailyTaskDetailView;
import com.daldato.optimizer.ui.DxRevealButton;

import ellanix.AccountHelper;
import ellanix.ActionBarUtils;
import ellanix.ActionCallback;
import ellanix.AchievementTask;
import ellanix.BaseActivity;
import ellanix.CloseTaskDetailListener;
import ellanix.DetailCloseListener;
import ellanix.DetailOpenListener;
import ellanix.MedalUtils;
import ellanix.NormalTask;
import ellanix.RewardClickListener;
import ellanix.ScoreTaskManager;
import ellanix.StatsReporter;
import ellanix.TaskHeaderHolder;
import ellanix.TaskItemHolder;
import ellanix.TaskListAdapter;
import ellanix.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日任务列表页面
 */
public class DailyTaskActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionCallback, CloseTaskDetailListener {
    private ListView taskList;
    private DailyTaskDetailView detailView;
    private ImageView backButton;
    private ViewGroup detailContainer;
    private DxRevealButton actionButton;
    private ViewGroup taskContainer;
    private LayoutInflater inflater;
    /**
     * A raw list of NormalTask objects. loadTasks replaces it with a fresh list from TaskManager
     * on every reload, so a reference taken earlier through getTasks can go stale.
     */
    private List tasks;
    private NormalTask selectedTask;
    /**
     * Set by showDetail together with selectedTask. It keeps the task id so that updateView can
     * look the task up again in freshly loaded data.
     */
    private int selectedTaskType;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tasks = new ArrayList();
        initViews();
        setupAdapter();
        StatsReporter.getInstance(this).reportEvent(
                "sk_act_c",
                "aedt",
                1
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the detail panel is shown, back only slides it down; otherwise it closes the
        // activity.
        if (detailView.isShown()) {
            closeDetail();
        } else {
            onFinish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionButton) {
            performTaskAction();
        } else if (v == backButton) {
            closeDetail();
        }
    }

    public void openMedalPage() {
        Intent intent = new Intent(this, MedalActivity.class);
        launchActivity(intent);
        StatsReporter.getInstance(this).reportEvent(
                "sk_act_c",
                "admc",
                1
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateView();
    }

    private void updateView() {
        loadTasks();
        handleSpecialTasks();
        adapter.notifyDataSetChanged();
        // The task is looked up again by id in TaskManager's current data instead of being read
        // from selectedTask. Once it is completed the action button is disabled, and only
        // showDetail enables it again.
        NormalTask task = TaskManager.getInstance(this).findNormalTaskById(selectedTaskType);
        if (task != null && task.completed) {
            actionButton.setText(getString(R.string.ach_task_action_completed));
            actionButton.setEnabled(false);
        }
    }

    /**
     * Needs showDetail to have run first, because selectedTask stays null until a row is opened.
     * The id checks only choose which stats event is sent.
     */
    private void performTaskAction() {
        ScoreTaskManager.getInstance(this).startTask(this, selectedTask.id);
        if (selectedTask.id == 2) {
            StatsReporter.getInstance(this).reportEvent(
                    "sk_act_c",
                    "adpa",
                    1
            );
        } else if (selectedTask.id == 3) {
            StatsReporter.getInstance(this).reportEvent(
                    "sk_act_c",
                    "adoko",
                    1
            );
        } else if (selectedTask.id == 4) {
            StatsReporter.getInstance(this).reportEvent(
                    "sk_act_c",
                    "adtc",
                    1
            );
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the return from LoginActivity.
     */
    private static final int REQUEST_LOGIN = 1;

    /**
     * For a logged-in user, refreshes medal 1 if the first task in the list is not yet completed,
     * then reloads the view. Otherwise it opens LoginActivity for a result.
     */
    private void checkLoginAndStart() {
        AccountHelper helper = AccountHelper.getInstance(this);
        if (helper.isLoggedIn()) {
            NormalTask task = (NormalTask) tasks.get(0);
            if (!task.completed) {
                MedalUtils.refreshMedal(this, 1);
            }
            updateView();
            StatsReporter.getInstance(this).reportEvent(
                    "sk_act_c",
                    "adsid",
                    1
            );
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("extra.login_module", 2);
            intent.putExtra("extra.login_page", 19);
            startActivityForResult(intent, REQUEST_LOGIN);
            StatsReporter.getInstance(this).reportEvent(
                    "sk_act_c",
                    "adsil",
                    1
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            AccountHelper helper = AccountHelper.getInstance(this);
            if (helper.isLoggedIn()) {
                // Re-enters only when the user is now logged in, so the call takes the logged-in
                // branch and cannot open the login screen again.
                checkLoginAndStart();
            }
        }
    }

    private void handleSpecialTasks() {
        // Task id 22 is refreshed on every update while it stays incomplete, and a stats event is
        // sent each time.
        for (Object obj : tasks) {
            NormalTask task = (NormalTask) obj;
            if (task.id == 22) {
                if (!task.completed) {
                    MedalUtils.refreshMedal(this, 22);
                    StatsReporter.getInstance(this).reportEvent(
                            "sk_act_c",
                            "adsf",
                            1
                    );
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 opens nothing, and position 5 opens the medal page in place of a detail
        // panel.
        if (position == 5) {
            openMedalPage();
        } else if (position > 0) {
            showDetail(position);
        }
    }

    @Override
    public void onCloseTaskDetail() {
        closeDetail();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        setContentView(R.layout.activity_daily_task);
        ActionBarUtils.initActionBar(this, R.id.action_bar, R.string.ach_daily_task_activity_title, this);
        taskList = (ListView) findViewById(R.id.task_list);
        detailView = (DailyTaskDetailView) findViewById(R.id.task_detail);
        backButton = (ImageView) findViewById(R.id.account_action_back);
        detailContainer = (ViewGroup) findViewById(R.id.detail_header);
        actionButton = (DxRevealButton) findViewById(R.id.action);
        taskContainer = (ViewGroup) findViewById(R.id.activity_container);
        inflater = LayoutInflater.from(this);
        taskList.setOnItemClickListener(this);
        actionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        detailView.setOnCloseTaskDetailListener(this);
    }

    private void loadTasks() {
        // With isBonusEnabled false, a six-entry list loses index 5 and keeps five entries. With
        // it true, a five-entry list gets an empty NormalTask appended as a sixth entry. Lists of
        // any other size pass through unchanged.
        tasks = TaskManager.getInstance(this).getNormalTaskList();
        if (!isBonusEnabled() && tasks.size() == 6) {
            tasks.remove(5);
        } else if (isBonusEnabled() && tasks.size() == 5) {
            NormalTask bonusTask = new NormalTask();
            tasks.add(bonusTask);
        }
    }

    private void setupAdapter() {
        // This first load fills the list before the adapter is attached; onResume loads it again
        // through updateView.
        loadTasks();
        adapter = new TaskListAdapter(this, null);
        taskList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * @return 是否在任务列表末尾追加勋章入口
     */
    public boolean isBonusEnabled() {
        // As shown it returns false, so loadTasks drops a sixth entry and never appends the extra
        // one.
        return false;
    }

    private View getItemView(int position, View convertView, ViewGroup parent, boolean needReward) {
        // View type 1 is a header row, and every other type is a task row bound to
        // tasks.get(position). Recycled views reuse the holder stored as their tag.
        if (adapter.getItemViewType(position) == 1) {
            TaskHeaderHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.task_item_header, parent, false);
                holder = new TaskHeaderHolder();
                holder.title = (TextView) convertView.findViewById(R.id.task_header_title);
                holder.summary = (TextView) convertView.findViewById(R.id.summary);
                convertView.setTag(holder);
            } else {
                holder = (TaskHeaderHolder) convertView.getTag();
            }
            // The header shows ret[0] minus ret[1], so stats of 10 and 4 display 6. The points
            // line sums the score of every achievement task not yet completed.
            int[] ret = TaskManager.getInstance(this).getAchievementStats(this);
            int score = 0;
            for (Object obj : TaskManager.getInstance(this).getTaskList()) {
                AchievementTask task = (AchievementTask) obj;
                if (!task.isCompleted()) {
                    score += task.score;
                }
            }
            holder.title.setText(getString(R.string.ach_task_header, ret[0] - ret[1]));
            holder.summary.setText(getString(R.string.ach_task_points, score));
        } else {
            TaskItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.task_item, parent, false);
                holder = new TaskItemHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.task_title);
                holder.points = (TextView) convertView.findViewById(R.id.points);
                holder.rewardContainer = convertView.findViewById(R.id.reward_my_status);
                holder.rewardButton = convertView.findViewById(R.id.get_reward);
                convertView.setTag(holder);
            } else {
                holder = (TaskItemHolder) convertView.getTag();
            }
            NormalTask task = (NormalTask) tasks.get(position);
            holder.icon.setImageDrawable(task.getIcon(this));
            holder.title.setText(task.title);
            holder.points.setText(getString(R.string.ach_task_points, task.score));
            View rewardStatus = holder.rewardContainer.findViewById(R.id.reward_status);
            ImageView rewardDone = (ImageView) holder.rewardContainer.findViewById(R.id.reward_done);
            // A task row has three reward states: a completed task, or task 22, shows
            // reward_status; an open task other than 1 shows reward_done; open task 1 shows the
            // get-reward button with its click listener.
            if (task.completed || task.id == 22) {
                rewardStatus.setVisibility(View.VISIBLE);
                rewardDone.setVisibility(View.GONE);
                holder.rewardButton.setVisibility(View.GONE);
            } else {
                if (task.id != 1) {
                    holder.rewardButton.setVisibility(View.GONE);
                    rewardStatus.setVisibility(View.GONE);
                    rewardDone.setVisibility(View.VISIBLE);
                } else {
                    rewardStatus.setVisibility(View.GONE);
                    rewardDone.setVisibility(View.GONE);
                    holder.rewardButton.setVisibility(View.VISIBLE);
                    holder.rewardButton.setOnClickListener(new RewardClickListener(this, rewardStatus, rewardDone));
                }
            }
            // When needReward is false the whole reward area is hidden; showDetail relies on this
            // for the row copy it puts in the panel.
            holder.rewardContainer.setVisibility(needReward ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * 显示任务详情
     */
    private void showDetail(int position) {
        detailView.setVisibility(View.VISIBLE);
        detailView.invalidate();
        // Renders the tapped row into detailContainer with the reward area hidden. A null
        // convertView makes a new view instead of reusing a list row.
        View header = getItemView(position, null, detailContainer, false);
        detailContainer.removeAllViews();
        detailContainer.addView(header);
        selectedTask = (NormalTask) tasks.get(position);
        selectedTaskType = selectedTask.id;
        if (selectedTask.completed) {
            actionButton.setText(getString(R.string.ach_task_action_completed));
            actionButton.setEnabled(false);
        } else {
            actionButton.setText(getString(R.string.ach_task_action));
            actionButton.setEnabled(true);
        }
        TextView detailTitle = (TextView) findViewById(R.id.detail_title);
        TextView detailSummary = (TextView) findViewById(R.id.detail_summary);
        TextView detailTitle2 = (TextView) findViewById(R.id.detail_title_2);
        ImageView extraIcon = (ImageView) findViewById(R.id.extra_icon);
        TextView progressText = (TextView) findViewById(R.id.progress_text);
        TextView progressDetail = (TextView) findViewById(R.id.progress_detail);
        ViewGroup progressDetailContainer = (ViewGroup) findViewById(R.id.progress_detail_container);
        // Tasks 1 and 22 use only details[0] and details[1] and hide the progress area and extra
        // icon. Every other task also reads details[2], so its array needs at least three entries.
        if (selectedTask.id == 1 ||
                selectedTask.id == 22) {
            detailTitle.setText(selectedTask.details[0]);
            detailSummary.setText(selectedTask.details[1]);
            progressDetailContainer.setVisibility(View.GONE);
            progressText.setVisibility(View.VISIBLE);
            progressDetail.setVisibility(View.GONE);
            extraIcon.setVisibility(View.GONE);
        } else {
            detailTitle.setText(selectedTask.details[0]);
            detailSummary.setText(selectedTask.details[1]);
            detailTitle2.setText(selectedTask.details[2]);
            progressDetailContainer.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressDetail.setVisibility(View.VISIBLE);
            extraIcon.setVisibility(View.VISIBLE);
            extraIcon.setImageDrawable(selectedTask.getLargeIcon(this));
        }
        // Slides the panel up over 500 ms; closeDetail runs the reverse slide over the same 500
        // ms.
        MedalUtils.createSlideUpAnimator(this, detailView, 500L, new DetailOpenListener(this)).start();
    }

    private void closeDetail() {
        MedalUtils.createSlideDownAnimator(detailView, 500L, new DetailCloseListener(this)).start();
    }

    /**
     * Static bridge that lets other classes use this activity's private row rendering. Note that
     * refreshTasks runs the full login check, not only a reload.
     */
    public static View createItemView(DailyTaskActivity activity, int position, View convertView, ViewGroup parent, boolean needReward) {
        return activity.getItemView(position, convertView, parent, needReward);
    }

    public static DailyTaskDetailView getDetailView(DailyTaskActivity activity) {
        return activity.detailView;
    }

    public static ViewGroup getTaskContainer(DailyTaskActivity activity) {
        return activity.taskContainer;
    }

    public static ListView getTaskList(DailyTaskActivity activity) {
        return activity.taskList;
    }

    public static void refreshTasks(DailyTaskActivity activity) {
        activity.checkLoginAndStart();
    }

    public static List getTasks(DailyTaskActivity activity) {
        return activity.tasks;
    }
}
