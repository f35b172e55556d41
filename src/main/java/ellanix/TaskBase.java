package ellanix;

import android.content.Context;

/**
 * A task of the account tasks table: daily tasks (type 1, NormalTask) and achievements
 * (type 2, AchievementTask). length is the number of points that completes the task.
 */
public class TaskBase {
    public int id;
    public String name;
    public int skillId;
    public int score;
    public int length;
    public int type;
    /** Points reached so far. */
    public int point;
    /** Key of the task's texts and icons in the app resources. */
    public String guid;

    /**
     * Sets the key; the title and details are then read from the resources named after it.
     */
    public void setGuid(Context context, String guid) {
        this.guid = guid;
    }

    /** A string resource named after the guid with the suffix, or null when there is none. */
    String findString(Context context, String suffix) {
        if (guid == null || context == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(guid + suffix, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
