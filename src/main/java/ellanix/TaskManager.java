/*
 * Manages daily and achievement tasks for the whole process. It loads task and medal definitions
 * from the database once into a TaskSyncManager and keeps a TaskState parsed from the account info
 * held in AccountPrefs. Readers such as getTaskList and getNormalTaskList reload that state from
 * storage before they filter or reset tasks, and saveTaskState serialises it back. Network sync
 * goes through the repository: refreshTasks and scheduleSyncAlarm reload state after a successful
 * sync, and scheduleSyncAlarm sets the next sync alarm each time it runs.
 */
package ellanix;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class TaskManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile TaskManager instance;

    TaskSyncManager taskRepository;

    /**
     * Cached state: getTaskList replaces this object, while reloadTaskState copies new values into
     * it.
     */
    private TaskState taskState;
    Context appContext;

    /**
     * The first caller's context builds the singleton, and later calls ignore their argument.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class){
                if (instance == null) {
                    instance = new TaskManager(context);
                }
            }
        }
        return instance;
    }

    private TaskManager(Context context) {
        // Keeping only the application context stops the singleton from holding a short-lived
        // context such as an Activity.
        this.appContext = context.getApplicationContext();

        TaskTable taskTable = new TaskTable();
        List normalTasks = taskTable.getNormalTasks(appContext);
        List achievementTasks = taskTable.getAchievementTasks(appContext);
        List medals = new MedalTable().getMedals(appContext);
        // Definitions are read from the database only here; later state reloads do not query these
        // tables again.
        taskRepository = new TaskSyncManager(achievementTasks, normalTasks, medals);

        // Fills the cache so taskState is non-null before any other method dereferences it.
        getTaskState();
    }

    public TaskState getTaskState() {
        if (this.taskState == null) {
            this.taskState = loadTaskState();
        }
        return this.taskState;
    }

    /**
     * Parses the stored account info on every call and leaves the cache alone. If parsing yields
     * null, a fresh state starts at level 1 with reset daily tasks.
     */
    public TaskState loadTaskState() {
        TaskState taskState = taskRepository.parseUserInfo(appContext, AccountPrefs.getAccountInfo(appContext));
        if (taskState == null) {
            taskState = new TaskState();
            taskState.dailyTasks = taskRepository.resetDailyTasks();
            taskState.level = 1;
        }
        return taskState;
    }

    /**
     * Walks from the end so that remove(j) never shifts an index still to be visited. Task 17 is
     * dropped until 16 is done, 18 until 17 is done, 20 until the special task unlocks, and 21
     * when isAvailable fails. Survivors take point and unlocked from the matching medalTasks
     * entry, so task 20 with length 1 gets point 1 unless a remote entry overrides it.
     */
    public List getTaskList() {
        this.taskState = loadTaskState();
        List tasks = this.taskRepository.getTasks();
        List remoteTasks = this.taskState.medalTasks;
        for (int j = tasks.size() - 1; j >= 0; j--) {
            AchievementTask task = (AchievementTask) tasks.get(j);
            if (task.id == 17 && !isTaskDone(16)) {
                tasks.remove(j);
            } else if (task.id == 18 && !isTaskDone(17)) {
                tasks.remove(j);
            } else if (task.id != 19 || DeviceCheck.isSupported()) {
                if (task.id == 20) {
                    if (!this.taskState.isSpecialTaskUnlocked()) {
                        tasks.remove(j);
                        continue;
                    }
                    task.unlocked = true;
                    task.point = task.length;
                }
                int i = 0;
                // The first remote entry with the same id wins. A task with no remote entry keeps
                // its current point and unlocked values.
                while (i < remoteTasks.size()) {
                    AchievementTask remoteTask = ((AchievementTask) remoteTasks.get(i));
                    if (task.id == remoteTask.id) {
                        task.point = remoteTask.point;
                        task.unlocked = remoteTask.unlocked;
                        break;
                    } else {
                        i++;
                    }
                }
                if (task.id == 21) {
                    if (!task.isAvailable(this.appContext)) {
                        tasks.remove(j);
                    }
                }
            } else {
                tasks.remove(j);
            }
        }
        return tasks;
    }

    public TaskSyncManager getTaskRepository() {
        return this.taskRepository;
    }

    /**
     * Only the first medalTasks entry with this id is checked, and it counts as done only when
     * getStatus() returns 2; an id absent from the list counts as not done.
     */
    private boolean isTaskDone(int taskId) {
        Iterator it = this.taskState.medalTasks.iterator();
        while (it.hasNext()) {
            AchievementTask task = (AchievementTask) it.next();
            if (task.id == taskId) {
                return task.getStatus() == 2;
            }
        }
        return false;
    }

    /**
     * On a new day, as judged by MedalUtils, the reloaded daily tasks are replaced by a reset list
     * and persisted before being returned.
     */
    public List getNormalTaskList() {
        reloadTaskState();
        if (MedalUtils.isNotSameDay(appContext,taskState.lastModifiedTime)){
            this.taskState.dailyTasks = this.taskRepository.resetDailyTasks();
            saveTaskState();
        }
        return taskState.dailyTasks;
    }

    public MedalItem getTaskById(int taskId) {
        return taskRepository.getReward(taskId);
    }

    /**
     * Searches the in-memory daily tasks without reloading and returns the first match, or null.
     */
    public NormalTask findNormalTaskById(int taskId) {
        Iterator it = taskState.dailyTasks.iterator();
        while (it.hasNext()) {
            NormalTask normalTask = (NormalTask) it.next();
            if (normalTask.id == taskId) {
                return normalTask;
            }
        }
        return null;
    }

    /**
     * Returns false without syncing when getNetworkType reports -1. When both attempts fail, the
     * stored account info is overwritten with an empty string. State is reloaded in every case
     * that passes the network check.
     */
    public boolean refreshTasks() {
        if (NetworkUtils2.getNetworkType(appContext) == -1) {
            return false;
        }
        boolean synced = taskRepository.syncUserInfo(this.appContext);
        // one retry; the result of the first attempt is returned
        if (!synced && !taskRepository.syncUserInfo(appContext)) {
            AccountPrefs.setAccountInfo(appContext,"");
        }
        reloadTaskState();
        return synced;
    }

    /**
     * Wraps the runnable in a TaskRunnable with needConfirm true and submits it through
     * TaskExecutor.executeUi.
     */
    public void runInBackground(Runnable runnable) {
        postRunnable(runnable, true);
    }

    private void postRunnable(Runnable runnable, boolean needConfirm) {
        TaskExecutor.getInstance().executeUi(new TaskRunnable(this, runnable, needConfirm));
    }

    public void runAfterSync(Runnable runnable) {
        TaskExecutor.getInstance().executeUi(new CallbackRunnable(this, runnable));
    }

    /**
     * Stores the cached state as JSON, so the next loadTaskState sees these changes.
     */
    public void saveTaskState() {
        String userInfoJson = this.taskRepository.buildUserInfoJson(this.taskState, this.appContext);
        AccountPrefs.setAccountInfo(appContext,userInfoJson);
    }

    /**
     * Changes only the cached state, without persisting it, then posts a TaskRunnable with no
     * wrapped runnable and needConfirm false.
     */
    public void applyTaskChange(TaskUpdate update) {
        this.taskState.applyUpdate(update);
        postRunnable(null, false);
    }

    /**
     * Copying into the existing object, rather than replacing it, lets holders of the object from
     * getTaskState see the new values.
     */
    public void reloadTaskState() {
        TaskState taskState = loadTaskState();
        this.taskState.copyFrom(taskState);
    }

    /**
     * Acts only when no sync alarm is pending, so repeated calls neither push the alarm later nor
     * sync again.
     */
    public void ensureSyncAlarm() {
        if (!AlarmHelper.isAlarmSet(appContext,"com.daldato.optimizer.action.ALARM_EVENT_ACCOUNT_SYNC")) {
            scheduleSyncAlarm();
        }
    }

    /**
     * The conditions short-circuit: the upload runs only with a non-empty token, the sync runs
     * only after a 200 upload, and state reloads only if all three pass. The alarm is set
     * regardless.
     */
    public void scheduleSyncAlarm() {
        if (NetworkUtils2.getNetworkType(appContext) != -1) {
            if (!TextUtils.isEmpty(AccountHelper.getInstance(appContext).getToken())
                    && this.taskRepository.uploadUserInfo(this.appContext,true)== 200
                    &&this.taskRepository.syncUserInfo(appContext)) {
                reloadTaskState();
            }
        }

        // next sync in 12 hours
        long triggerAtMillis = System.currentTimeMillis() + 43200000;
        AlarmHelper.setAlarm(appContext,"com.daldato.optimizer.action.ALARM_EVENT_ACCOUNT_SYNC", triggerAtMillis);
    }

    /**
     * Returns {total, achieved} over the filtered getTaskList result, so tasks it hides are not
     * counted.
     */
    public int[] getAchievementStats(Context ctx) {
        List tasks = getTaskList();
        int totalCount = tasks.size();
        int achievedCount = 0;
        Iterator it = tasks.iterator();
        while (it.hasNext()) {
            if (((AchievementTask) it.next()).isCompleted()) {
                achievedCount++;
            }
        }
        return new int[]{totalCount, achievedCount};
    }

    /**
     * Returns {total, completed}; going through getNormalTaskList means a new day resets and saves
     * the daily tasks first.
     */
    public int[] getNormalTaskStats(Context context) {
        List normalTasks = getNormalTaskList();
        int totalCount = normalTasks.size();
        int completedCount = 0;
        Iterator it = normalTasks.iterator();
        while (it.hasNext()) {
            if (((NormalTask) it.next()).completed) {
                completedCount++;
            }
        }
        return new int[]{totalCount, completedCount};
    }
}
