/*
 * Typed getters and setters over PreferenceStore's "card" namespace, with one named pair per
 * stored card setting, all using the application context from AppContextHolder. Values read before
 * any is stored come back as 0 for times and battery percent, false for the shown flags and true
 * for the first-enter flags.
 */
package ellanix;

import android.content.Context;

public class CardPrefs {

    public static int getCardInt(Context context, String key, int defValue) {
        return PreferenceStore.getInstance().get(context, "card", key, defValue);
    }

    public static long getCardLong(Context context, String key, long defValue) {
        return PreferenceStore.getInstance().get(context, "card", key, defValue);
    }

    public static boolean getCardBoolean(Context context, String key, boolean defValue) {
        return PreferenceStore.getInstance().get(context, "card", key, defValue);
    }

    /**
     * The third argument of each put method is written as the stored value.
     */
    public static void putCardInt(Context context, String key, int defValue) {
        PreferenceStore.getInstance().put(context, "card", key, defValue);
    }

    public static void putCardLong(Context context, String key, long defValue) {
        PreferenceStore.getInstance().put(context, "card", key, defValue);
    }

    public static void putCardBoolean(Context context, String key, boolean defValue) {
        PreferenceStore.getInstance().put(context, "card", key, defValue);
    }

    /**
     * Stored as given, with no range check.
     */
    public static void setAccBatteryPercent(int batteryPercent){
        putCardInt(AppContextHolder.getContext(), "card_acc_battery_percent", batteryPercent);
    }

    public static int getAccBatteryPercent(){
        return getCardInt(AppContextHolder.getContext(), "card_acc_battery_percent", 0);
    }
    public static void setAccLastTime(long accLastTime){
        putCardLong(AppContextHolder.getContext(), "card_acc_last_time", accLastTime);
    }
    public static long getAccLastTime(){
        return getCardLong(AppContextHolder.getContext(), "card_acc_last_time", 0);
    }

    /** When the related cards were last pulled from the server; 0 if never. */
    public static long getLastPullCardsTime() {
        return getCardLong(AppContextHolder.getContext(), "card_last_pull_time", 0);
    }

    /**
     * Writes the current time only while the stored value is still 0, so later calls keep the
     * first time: the first call at time t stores t, a later call reads t and writes nothing.
     */
    public static void markFirstEnterYhdsTime() {
        Context c = AppContextHolder.getContext();
        long firstEnterTime = getFirstEnterYhdsTime();
        if (0 == firstEnterTime) {
            putCardLong(c, "card_first_enter_yhds_time", System.currentTimeMillis());
        }
    }

    public static long getFirstEnterYhdsTime() {
        return getCardLong(AppContextHolder.getContext(), "card_first_enter_yhds_time", 0);
    }

    public static boolean isAccEduShowed() {
        return getCardBoolean(AppContextHolder.getContext(), "card_acc_edu_showed", false);
    }

    public static void setAccEduShowed(boolean showed) {
        putCardBoolean(AppContextHolder.getContext(), "card_acc_edu_showed", showed);
    }

    /**
     * Defaults to true, so it reads true until setEduFirstEnterAcc(false) is stored.
     */
    public static boolean isEduFirstEnterAcc() {
        return getCardBoolean(AppContextHolder.getContext(), "card_edu_first_enter_acc", true);
    }

    public static void setEduFirstEnterAcc(boolean first) {
        putCardBoolean(AppContextHolder.getContext(), "card_edu_first_enter_acc", first);
    }

    public static boolean isSpaceCleanEduShowed() {
        return getCardBoolean(AppContextHolder.getContext(), "card_space_clean_edu_showed", false);
    }

    public static void setSpaceCleanEduShowed(boolean showed) {
        putCardBoolean(AppContextHolder.getContext(), "card_space_clean_edu_showed", showed);
    }

    /**
     * Defaults to true, so it reads true until setEduFirstEnterTrashClean(false) is stored.
     */
    public static boolean isEduFirstEnterTrashClean() {
        return getCardBoolean(AppContextHolder.getContext(), "card_edu_first_enter_trash_clean", true);
    }

    public static void setEduFirstEnterTrashClean(boolean first) {
        putCardBoolean(AppContextHolder.getContext(), "card_edu_first_enter_trash_clean", first);
    }
}
