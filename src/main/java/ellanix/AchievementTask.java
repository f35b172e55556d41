package ellanix;

import android.content.Context;

/**
 * An achievement: a task that earns a medal. It is unlocked once it is in the user's state and
 * completed when its points reach length. It can be bound to a time range.
 */
public class AchievementTask extends TaskBase {
    public int medalId;
    public boolean unlocked;
    /** Start and end of the period in which the task can be done, in ms; 0 leaves a side open. */
    public long startTime;
    public long endTime;

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** True while the current time is inside the task's time range. */
    public boolean isAvailable(Context context) {
        long now = System.currentTimeMillis();
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }

    public boolean isCompleted() {
        return getStatus() == 2;
    }

    /** 0 locked, 1 unlocked and in progress, 2 completed. */
    public int getStatus() {
        if (!unlocked) {
            return 0;
        }
        return point >= length ? 2 : 1;
    }

    /** What shows this achievement in a view. */
    public AchievementPresenter getPresenter(Context context) {
        return new AchievementPresenter(this);
    }
}
