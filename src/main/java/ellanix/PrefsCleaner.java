package ellanix;

/**
 * Drops a cached cloud config entry, so that AlarmHelper.readString no longer finds it.
 */
public class PrefsCleaner {
    public static void clear(String key) {
        PreferenceStore.getInstance().remove(AppContextHolder.getContext(), "dxrecomm", "content_" + key);
    }
}
