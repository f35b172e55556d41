package ellanix;

import android.content.Context;

import com.daldato.optimizer.module.external.NewYearBonus;

import java.util.Calendar;
import java.util.List;

/**
 * The bonus game's state: the shakes (points) left today, DAILY_POINTS a day, and the flags of
 * the last bonus drawn.
 */
public class BonusHelper {
    private static final String PREFS = "new_year_bonus";
    public static final int DAILY_POINTS = 3;

    /** Titles of bonus levels 1 to 10. */
    public static final String[] LEVEL_TITLES = new String[] {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
    };

    private static int today() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
    }

    /** Shakes left today; a new day starts again at DAILY_POINTS. */
    public static int getPoints(Context context) {
        PreferenceStore store = PreferenceStore.getInstance();
        if (store.getInt(context, PREFS, "points_day", 0) != today()) {
            return DAILY_POINTS;
        }
        return store.getInt(context, PREFS, "points", DAILY_POINTS);
    }

    /** Takes one of today's shakes. */
    public static void usePoint(Context context) {
        int points = getPoints(context);
        PreferenceStore.getInstance().putInt(context, PREFS, "points_day", today());
        PreferenceStore.getInstance().putInt(context, PREFS, "points", Math.max(0, points - 1));
    }

    /** Bonuses drawn and not yet claimed; null when there are none. */
    public static List getPendingBonuses(Context context) {
        return BonusStore.loadAll(context);
    }

    /** True while the last bonus drawn is still waiting to be claimed. */
    public static boolean hasPendingRetry(Context context) {
        return !PreferenceStore.getInstance().getBoolean(context, PREFS, "claimed", true)
                && getPendingBonuses(context) != null;
    }

    public static void setClaimed(Context context, boolean claimed) {
        PreferenceStore.getInstance().putBoolean(context, PREFS, "claimed", claimed);
    }

    public static void setBonusShown(Context context, boolean shown) {
        PreferenceStore.getInstance().putBoolean(context, PREFS, "bonus_shown", shown);
    }

    /** Keeps the bonus as it now stands; a null bonus is ignored. */
    public static void saveBonus(NewYearBonus bonus, Context context) {
        if (bonus != null) {
            BonusStore.save(context, bonus);
        }
    }
}
