package ellanix;

/**
 * Uninstall settings in the "appmgr" store: one-tap uninstall through the accessibility service,
 * and the accessibility guide offered before an uninstall (how often the user declined it, when
 * it was last declined).
 */
public class AccessibilityPrefs {
    private static final String PREFS_NAME = "appmgr";

    /** Whether the accessibility service confirms uninstalls by itself; default true. */
    public static boolean isAutoUninstallEnabled() {
        return PreferenceStore.getInstance().getBoolean(AppContextHolder.getContext(), PREFS_NAME,
                "acc_auto_uninstall", true);
    }

    public static void setAutoUninstallEnabled(boolean enabled) {
        PreferenceStore.getInstance().putBoolean(AppContextHolder.getContext(), PREFS_NAME,
                "acc_auto_uninstall", enabled);
    }

    /** Times the user declined the uninstall guide; 0 until first declined. */
    public static int getGuideDeclineCount() {
        return PreferenceStore.getInstance().getInt(AppContextHolder.getContext(), PREFS_NAME,
                "acc_uninstall_guide_declines", 0);
    }

    public static void setGuideDeclineCount(int count) {
        PreferenceStore.getInstance().putInt(AppContextHolder.getContext(), PREFS_NAME,
                "acc_uninstall_guide_declines", count);
    }

    /** When the guide was last declined, in ms; 0 when never. */
    public static long getGuideTime() {
        return PreferenceStore.getInstance().get(AppContextHolder.getContext(), PREFS_NAME,
                "acc_uninstall_guide_time", 0L);
    }

    /** Records now as the time the guide was last declined. */
    public static void saveGuideTime() {
        PreferenceStore.getInstance().put(AppContextHolder.getContext(), PREFS_NAME,
                "acc_uninstall_guide_time", System.currentTimeMillis());
    }
}
