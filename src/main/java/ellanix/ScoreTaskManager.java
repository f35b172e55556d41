package ellanix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.daldato.optimizer.bdpassport.LoginActivity;

import java.util.List;

public class ScoreTaskManager {

    Handler handler;
    Context context;
    LoadingDialog loginDialog;

    private static volatile ScoreTaskManager instance;

    public static ScoreTaskManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new ScoreTaskManager(context);
                }
            }
        }
        return instance;
    }

    private ScoreTaskManager(final Context context) {
        this.context = context.getApplicationContext();
        handler = new LoginDialogHandler(this,
                Looper.getMainLooper());
    }

    private TaskManager getTaskController(final Context context) {
        return TaskManager.getInstance(context);
    }

    /**
     * 成就任务
     */
    public void handleTaskIntent(final Intent intent) {
        final int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        if (from == 1100) {
            final int taskId = IntentExtrasReader.getIntExtra(intent, "task_id", -1);
            if (taskId >= 1) {
                // 1重新获取最新版本的Task
                getTaskController(context).reloadTaskState();
                // 2根据taskId查找Task
                // 3若查不到, 将Task加入到成就Task
                if (taskId == 17) {
                    AccountPrefs.setSpamMarkTaskId(context, 17);
                } else if (taskId == 16) {
                    AccountPrefs.setSpamMarkTaskId(context, 16);
                } else if (taskId == 18) {
                    AccountPrefs.setSpamMarkTaskId(context, 18);
                }
                addTaskIfNeeded(getTaskController(context).getTaskState(), taskId);
                getTaskController(context).saveTaskState();
            }
        }
    }

    public void handleLoginResult(final Intent intent) {
        final int from = IntentExtrasReader.getIntExtra(intent, "extra.from", -1);
        if (from == 1100) {
            final int taskId = IntentExtrasReader.getIntExtra(intent, "task_id", -1);
            if (taskId >= 1) {
                // 1重新获取最新版本的Task
                getTaskController(context).reloadTaskState();

                // 2根据taskId查找Task
                // 3若查到, 加分
                completeTask(getTaskController(context).getTaskState(), taskId);
                if (AccountHelper.getInstance(context).isLoggedIn()) {
                    if (taskId == 9) {
                        final String currentUid = AccountPrefs.getCurrentUid(context);
                        final String newUid = AccountHelper.getInstance(context).getUid();
                        if (loginDialog == null) {
                            loginDialog = new LoadingDialog(context, R.style.CommonLoadingDialog);
                        }
                        loginDialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        loginDialog.show();
                        if (currentUid.equals(newUid) || TextUtils.isEmpty(currentUid)) {
                            getTaskController(context).runInBackground(
                                    createDismissRunnable());
                        } else {
                            getTaskController(context).runAfterSync(
                                    createDismissRunnable());
                        }
                        AccountPrefs
                                .setCurrentUid(context, AccountHelper.getInstance(context).getUid());
                    } else {
                        getTaskController(context).runInBackground(null);
                    }
                }
                getTaskController(context).saveTaskState();
            }
        }
    }

    private Runnable createDismissRunnable() {
        return new DismissRunnable(this);
    }

    private void addTaskIfNeeded(final TaskState info, final int taskId) {
        final TaskBase task = new TaskTable().getTask(context, taskId);
        if (task != null && task.type == 2) {
            boolean isContain = false;
            final List tasks = info.medalTasks;
            for (final Object object : tasks) {
                final AchievementTask t = (AchievementTask) object;
                if (t.id == taskId) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                final AchievementTask aTask = (AchievementTask) task;
                aTask.unlocked = true;
                tasks.add(aTask);
            }

        } else if (task != null && task.type == 1) {

        }
    }

    private void completeTask(final TaskState info, final int taskId) {
        final TaskBase task = new TaskTable().getTask(context, taskId);
        if (task != null && task.type == 2) {
            final List achievementTasks = info.medalTasks;
            for (final Object object : achievementTasks) {
                final AchievementTask t = (AchievementTask) object;
                if (t.id == taskId) {
                    t.point += 1;
                    if (t.point == t.length) {
                        addScore(info, t.score);
                        MedalUtils.handleMedalResult(context, taskId);
                        AccountPrefs.setLastMedalTaskId(context, taskId);
                    } else if (t.point > t.length) {
                        t.point = t.length;
                    }
                    break;
                }
            }
        } else if (task != null && task.type == 1) {

            final List dailyTasks = info.dailyTasks;
            for (final Object object : dailyTasks) {
                final NormalTask t = (NormalTask) object;
                if (t.id == task.id) {
                    if (!t.completed) {
                        t.completed = true;
                        t.point = 1;
                        addScore(info, t.score);
                        info.lastModifiedTime = System.currentTimeMillis();
                        MedalUtils.handleMedalResult(context, taskId);
                    }
                    break;
                }
            }
        }
    }

    public void addScore(final TaskState info, final int taskId) {
        info.exp += taskId;
        if (info.exp >= MedalUtils.getMedalScore(context, info.level + 1)) {
            info.level++;
        }
        if (info.level > 10) {
            info.level = 10;
        }
    }

    public void addScoreWithToast(final TaskState taskInfo, final int score, final String toast) {
        addScore(taskInfo, score);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(this, toast));
    }

    /**
     * 积分任务，积分奖励
     */
    public void handleScoreIntent(final Intent intent) {
        getTaskController(context).reloadTaskState();
        final int score = IntentExtrasReader.getIntExtra(intent, "add_score", 0);
        final String toast = IntentExtrasReader.getStringExtra(intent, "score_text");
        if (!TextUtils.isEmpty(toast)) {
            addScoreWithToast(getTaskController(context).getTaskState(), score, toast);
            getTaskController(context).runInBackground(null);
        }
    }

    public void startTask(final Context context, final int taskId) {
        final Intent intent = new Intent();
        intent.putExtra("extra.from", 1100);
        intent.putExtra("task_id", taskId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (taskId == 9 && !AccountHelper.getInstance(context).isLoggedIn()) {
            intent.setClass(context, LoginActivity.class);
            intent.putExtra("extra.login_module", 2);
        } else {
            if (taskId == 19) {
                if (AntiSpamSettings.getInstance(context).isVipUser()) {
                    MedalUtils.refreshMedal(context, taskId);
                    return;
                }
            } else if (taskId == 3 || taskId == 14 || taskId == 13 || taskId == 15) {
                intent.putExtra("extra.allow_splash", false);
                ToastUtil.showToast(context, context.getString(R.string.tool_name),
                        Toast.LENGTH_LONG);
            } else if (taskId == 23) {
                intent.putExtra("extra_from", "from_account");
            }
            intent.setClassName(context, MedalUtils.getMedalDescription(this.context, taskId));
        }

        ActivityLauncher.startActivity(context, intent);

    }

    public Intent buildTaskIntent(final int taskId) {
        final Intent intent = new Intent();
        intent.putExtra("extra.from", 1100);
        intent.putExtra("task_id", taskId);
        return intent;
    }

    public int getScore(final Context context) {
        return AccountPrefs.getSpamMarkTaskId(context);
    }

    public void finishTask(final int taskId) {
        final TaskBase simpleTask = new TaskTable().getTask(context, taskId);
        if (simpleTask != null && simpleTask.type == 2) {
            final AchievementTask achievementTask = (AchievementTask) simpleTask;
            getTaskController(context).reloadTaskState();
            final TaskState info = getTaskController(context).getTaskState();
            boolean isFound = false;
            final List achievementTasks = info.medalTasks;
            for (final Object object : achievementTasks) {
                final AchievementTask t = (AchievementTask) object;
                if (t.id == taskId) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                achievementTask.unlocked = true;
                achievementTask.point = achievementTask.length;
                info.medalTasks.add(achievementTask);
                addScore(getTaskController(context).getTaskState(),
                        achievementTask.score);
            }
        } else if (simpleTask != null && simpleTask.type == 1) {

        }

        getTaskController(context).saveTaskState();
    }

    public boolean isFromTask(final Intent intent) {
        return IntentExtrasReader.getIntExtra(intent, "extra.from", -1) == 1100;
    }

    public int getTaskId(final Intent intent) {
        return IntentExtrasReader.getIntExtra(intent, "task_id", -1);
    }

    public void putTaskId(final Intent intent, final int taskId) {
        intent.putExtra("extra.from", 1100);
        intent.putExtra("task_id", taskId);
    }

}
