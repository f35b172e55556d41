package ellanix;

/**
 * Hears each app that AppCacheManager.queryMemory cleans.
 */
public interface AppEntryCallback {
    void onAppEntry(AppInfo2 appInfo);
}
