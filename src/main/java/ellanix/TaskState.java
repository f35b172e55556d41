package ellanix;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's task progress: level, experience, daily tasks (NormalTask) and unlocked
 * achievements (AchievementTask).
 */
public class TaskState {
    public String uid;
    public int level;
    public int exp;
    public int userType;
    /** When the daily tasks last changed, in ms. */
    public long lastModifiedTime;
    public List dailyTasks = new ArrayList();
    public List medalTasks = new ArrayList();
    /** The mailing address for rewards; null when none was given. */
    private TaskUpdate address;

    /** Takes over every value of the other state. */
    public void copyFrom(TaskState other) {
        uid = other.uid;
        level = other.level;
        exp = other.exp;
        userType = other.userType;
        lastModifiedTime = other.lastModifiedTime;
        dailyTasks = other.dailyTasks;
        medalTasks = other.medalTasks;
        address = other.address;
    }

    public TaskUpdate getAddress() {
        return address;
    }

    public void setAddress(TaskUpdate address) {
        this.address = address;
    }

    /** Takes over the mailing address the user entered. */
    public void applyUpdate(TaskUpdate update) {
        address = update;
    }

    /** True when every daily task is completed. */
    public boolean isFinished() {
        if (dailyTasks == null || dailyTasks.isEmpty()) {
            return false;
        }
        for (Iterator it = dailyTasks.iterator(); it.hasNext();) {
            if (!((NormalTask) it.next()).completed) {
                return false;
            }
        }
        return true;
    }

    /** The special achievement (task 20) is open only to users of a special type. */
    public boolean isSpecialTaskUnlocked() {
        return userType != 0;
    }

    /** "Level N". */
    public String getPrimaryText(Context context) {
        return context.getString(R.string.task_state_level, level);
    }

    /** "N points". */
    public String getSecondaryText(Context context) {
        return context.getString(R.string.task_state_exp, exp);
    }
}
