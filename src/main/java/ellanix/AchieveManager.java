package ellanix;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.daldato.optimizer.engine.antispam.db.AntiSpamProvider;
import com.daldato.optimizer.engine.antispam.model.AchieveInfo;

/**
 * Part of the anti-spam engine handed out by LabelManager: the user's marking achievement. The level follows the
 * numbers the user marked (LEVEL_MARKS holds the marks each level needs); reported SMS are counted beside them.
 */
public class AchieveManager {
    static final int[] LEVEL_MARKS = {1, 10, 50, 100, 500};
    private final Context context;
    private AchieveInfo achieveInfo;

    public AchieveManager(Context context) {
        this.context = context;
    }

    /** The last computed achievement; computes it on first use. */
    public synchronized AchieveInfo getAchieveInfo() {
        if (achieveInfo == null) {
            return loadAchieveInfo();
        }
        return achieveInfo;
    }

    /** Recounts the user's marked numbers and reported SMS and derives level, its name and the next goal. */
    public synchronized AchieveInfo loadAchieveInfo() {
        // The held info is updated in place, so screens holding it show the new counts; a level
        // above the last one is announced (achievement screens redraw, the call service posts a notice).
        int previous = achieveInfo == null ? -1 : Integer.parseInt(achieveInfo.level);
        AchieveInfo info = achieveInfo == null ? new AchieveInfo() : achieveInfo;
        info.markNumberCount = count("labeldata");
        info.reportSmsCount = count("smsreport");
        int level = 0;
        while (level < LEVEL_MARKS.length && info.markNumberCount >= LEVEL_MARKS[level]) {
            level++;
        }
        info.level = String.valueOf(level);
        info.nextLevelCount = LEVEL_MARKS[Math.min(level, LEVEL_MARKS.length - 1)];
        info.levelName = level > 0
                ? context.getResources().getStringArray(R.array.antispam_achieve_level_names)[level - 1] : null;
        achieveInfo = info;
        if (previous >= 0 && level > previous) {
            Intent refresh = new Intent("com.daldato.optimizer.engine.action.ANTISPAM_ACHIEVE_REFRESH");
            refresh.putExtra("extra.antispam.isupgrade", true);
            BroadcastHelper.sendInternalBroadcast(context, refresh);
        }
        return info;
    }

    private int count(String table) {
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(AntiSpamProvider.CONTENT_URI, table),
                new String[] {"_id"}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
