package ellanix;

import android.content.Context;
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
        AchieveInfo info = new AchieveInfo();
        info.markNumberCount = count("labeldata");
        info.reportSmsCount = count("smsreport");
        int level = 0;
        while (level < LEVEL_MARKS.length && info.markNumberCount >= LEVEL_MARKS[level]) {
            level++;
        }
        info.level = String.valueOf(level);
        info.nextLevelCount = LEVEL_MARKS[Math.min(level, LEVEL_MARKS.length - 1)];
        if (level > 0) {
            info.levelName = context.getResources().getStringArray(R.array.antispam_achieve_level_names)[level - 1];
        }
        achieveInfo = info;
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
