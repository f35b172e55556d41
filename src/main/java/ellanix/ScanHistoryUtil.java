package ellanix;

import android.content.Context;

/**
 * History and settings of the storage (trash) scans and cleans, in the "scan_history" preference file.
 */
public class ScanHistoryUtil {
    private static final String PREFS_NAME = "scan_history";

    /** Total bytes of trash found by scans so far. */
    public static long getScanTotal(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "scan_total", 0L);
    }

    /** Start time of the last scan the user started, 0 before the first. */
    public static long getLastManualScanTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "scan_start_time", 0L);
    }

    public static void setScanStartTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "scan_start_time", value);
    }

    /** Time of the last full trash scan, 0 when a new scan is due. */
    public static long getLastScanTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "last_scan_time", 0L);
    }

    public static void setLastScanTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "last_scan_time", value);
    }

    /** Time of the last daily filtered scan, -1 before the first. */
    public static long getLastCheckTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "daily_scan_time", -1L);
    }

    /** Time of the last daily filtered scan, -1 before the first. */
    public static long getLastDailyScanTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "daily_scan_time", -1L);
    }

    public static void setLastDailyScanTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "daily_scan_time", value);
    }

    /** Time of the last periodic size check, 0 before the first. */
    public static long getLastPeriodicCheckTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "periodic_check_time", 0L);
    }

    /** Time the storage cleaner was last opened, 0 before the first. */
    public static long getLastOpenTime(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "last_open_time", 0L);
    }

    public static void setLastOpenTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "last_open_time", value);
    }

    /** Whether background scans may run; default false (nothing sets it, so a fresh scan result stays valid). */
    public static boolean isScanAllowed(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "scan_allowed", false);
    }

    /** Whether scans may query the trash rules online; default false. */
    public static boolean isNetworkAllowed(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "scan_network_allowed", false);
    }

    /** Whether the next scan skips the daily filtering; default false. */
    public static boolean isSkipNextScan(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "skip_next_scan", false);
    }

    public static void setSkipNextScan(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "skip_next_scan", value);
    }

    public static void setSnsPending(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "sns_pending", value);
    }

    public static void setScanRunning(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "total_size_cached", value);
    }

    public static void setCachedTotalSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "cached_total_size", value);
    }

    public static void setCleanedSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "cleaned_size", value);
    }

    public static void setTrashCleaned(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "trash_cleaned", value);
    }

    public static void setDeepCleaned(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "deep_cleaned", value);
    }

    public static void setPendingScanReminder(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "pending_scan_reminder", value);
    }

    public static void setSelectedCategory(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "selected_category", value);
    }

    /** Count of APK files found by the last scan. */
    public static int getApkCount(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "apk_count", 0);
    }

    public static void setApkCount(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "apk_count", value);
    }

    /** Bytes of APK files found by the last scan. */
    public static long getApkSize(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "apk_size", 0L);
    }

    public static void setApkSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "apk_size", value);
    }

    /** Count of apps that can move to the SD card. */
    public static int getMoveAppCount(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "move_app_count", 0);
    }

    public static void setMoveAppCount(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "move_app_count", value);
    }

    /** Bytes of apps that can move to the SD card. */
    public static long getMoveAppSize(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "move_app_size", 0L);
    }

    public static void setMoveAppSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "move_app_size", value);
    }

    /** Count of apps of the same kind. */
    public static int getSimilarAppCount(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "similar_app_count", 0);
    }

    public static void setSimilarAppCount(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "similar_app_count", value);
    }

    /** Bytes of apps of the same kind. */
    public static long getSimilarAppSize(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "similar_app_size", 0L);
    }

    public static void setSimilarAppSize(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "similar_app_size", value);
    }

    /** Whether the app trash sizes were refreshed; default false. */
    public static boolean isAppTrashSizeRefreshed(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "app_trash_size_refreshed", false);
    }

    public static void setAppTrashSizeRefreshed(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "app_trash_size_refreshed", value);
    }

    /** Day of year of the last trash reminder, -1 before the first. */
    public static int getTrashWarnDay(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "trash_warn_day", -1);
    }

    public static void setTrashWarnDay(Context context, int value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "trash_warn_day", value);
    }

    /** Whether a scan result is stored; default false. */
    public static boolean hasScanResult(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "has_scan_result", false);
    }

    public static void setPhotoWarnTime(Context context, long value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "photo_warn_time", value);
    }

    /** Whether photo compression is offered; default true. */
    public static boolean isPhotoCompressEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "photo_compress", true);
    }

    /** Whether the photo compression guide is still due; default true. */
    public static boolean shouldShowCompressGuide(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "compress_guide", true);
    }

    public static void setShowCompressGuide(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "compress_guide", value);
    }

    public static void savePhotoIds(Context context, String value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "deleted_photo_ids", value);
    }

    /** Ids of photos deleted elsewhere (comma separated) that the image trash list still has to drop; null when none. */
    public static String getPhotoIds(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "deleted_photo_ids", (String) null);
    }

    /** Whether the image trash list offers the similar-photo entry; default true. */
    public static boolean isSimilarPhotoEntryEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "similar_photo_entry", true);
    }

    public static void recordSaveResult(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "photo_cache_saved", value);
    }

    /** Whether trash is cleaned automatically; default false. */
    public static boolean isAutoCleanEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "auto_clean", false);
    }

    public static void setAutoCleanEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "auto_clean", value);
    }

    /** Whether image files are in the clean; default true. */
    public static boolean isImageCleanEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "clean_image", true);
    }

    public static void setImageCleanEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "clean_image", value);
    }

    /** Whether video files are in the clean; default true. */
    public static boolean isVideoCleanEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "clean_video", true);
    }

    public static void setVideoCleanEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "clean_video", value);
    }

    /** Whether APK files are in the clean; default true. */
    public static boolean isApkCleanEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "clean_apk", true);
    }

    public static void setApkCleanEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "clean_apk", value);
    }

    /** Whether to notify when trash piles up; default true. */
    public static boolean isCleanNotifyEnabled(Context context) {
        return PreferenceStore.getInstance().get(context, PREFS_NAME, "clean_notify", true);
    }

    public static void setCleanNotifyEnabled(Context context, boolean value) {
        PreferenceStore.getInstance().put(context, PREFS_NAME, "clean_notify", value);
    }
}
