/*
 * Turns app-lock events into StatsReporter calls: simple counters under the applocks group, and
 * JSON payloads under their own event names. JSON building errors are caught and dropped, so no
 * recording method throws. The two stats reports share the last-report time kept in AppLockPrefs,
 * so either one sent within the past hour suppresses both.
 */
package ellanix;

import android.content.Context;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用锁定中上报信息.
 */
public class AppLockStats {
    /**
     * 记录事件.
     *
     * @param context 上下文
     * @param event 事件名
     */
    public static void recordEvent(Context context, String event) {
        // Each call adds one to the named counter.
        StatsReporter.getInstance(context).reportCount("applocks", event, 1);
    }

    /**
     * 记录锁密码配置.
     *
     * @param context 上下文
     * @param type 密码类型
     */
    public static void recordPasswordSetup(Context context, int type) {
        // Type 0 and 1 map to their own counters; any other value, not only 2, is counted under
        // the third key.
        String action;
        if (type == 0) {
            action = "al_fps_g";
        } else if (type == 1) {
            action = "al_fps_n4";
        } else {
            action = "al_fps_n6";
        }
        StatsReporter.getInstance(context).reportCount("applocks", action, 1);
        // A second, type-independent counter is bumped on every call, so it totals all setups.
        StatsReporter.getInstance(context).reportCount("applocks", "al_fps_c", 1);
    }

    /**
     * 记录锁配置结果.
     *
     * @param context 上下文
     * @param type 密码类型
     * @param result 是否设置成功
     */
    public static void recordPasswordSetupResult(Context context, int type, boolean result) {
        String actionCount;
        if (type == 0) {
            actionCount = "al_fpsc_g";
        } else if (type == 1) {
            actionCount = "al_fpsc_n4";
        } else {
            actionCount = "al_fpsc_n6";
        }

        // The per-type counter is bumped whatever the result; a second counter then splits
        // successes from failures.
        StatsReporter.getInstance(context).reportCount("applocks", actionCount, 1);
        if (result) {
            StatsReporter.getInstance(context).reportCount("applocks", "al_fpsc_c", 1);
        } else {
            StatsReporter.getInstance(context).reportCount("applocks", "al_fpsc_e", 1);
        }
    }

    /**
     * 记录问题密码的设置次数.
     *
     * @param context 上下文
     * @param question 问题
     * @param answer 问题答案
     * @param performOk 是否设置成功
     */
    public static void recordSafeQuestion(Context context, String question, String answer, boolean performOk) {
        JSONObject json = new JSONObject();
        try {
            // The payload carries the question text under the key qst.
            json.put("qst", question);
            if (performOk == true) {
                StatsReporter.getInstance(context).reportJson("al_fsqs_cc", json);
            } else {
                StatsReporter.getInstance(context).reportJson("al_fsqs_dc", json);
            }
            // The overall counter is bumped after either payload, so it counts successes and
            // failures together.
            StatsReporter.getInstance(context).reportCount("applocks", "al_fsqs_oc", 1);
        } catch (Exception e) {

        }
    }

    /**
     * 记录解锁的应用.
     */
    public static void recordUnlockPackage(Context context, String packageName) {
        JSONObject json = new JSONObject();
        try {
            // A null package skips the JSON payload but still bumps the counter and triggers the
            // report.
            if (packageName != null) {
                json.put("unlock_pkg", packageName);
                StatsReporter.getInstance(context).reportJson("al_u_pkg", json);
            }
            StatsReporter.getInstance(context).reportCount("applocks", "al_u_p", 1);
            StatsReporter.getInstance(context).triggerReport(2);
        } catch (Exception e) {

        }
    }

    /**
     * 记录应用解锁结果.
     *
     * @param context 上下文
     * @param packageName 应用
     * @param correct 是否解锁成功
     * @param unlockTimes 解锁失败次数
     */
    public static void recordUnlockError(Context context, String packageName, boolean correct, long unlockTimes) {
        JSONObject json = new JSONObject();
        try {
            if (correct == true) {
                // Reports the attempt count including the successful one, e.g. 2 earlier failures
                // is sent as 3.
                json.put("cor_count", (unlockTimes + 1));
                StatsReporter.getInstance(context).reportJson("al_u_cc", json);
            } else {
                // A failed unlock with a null package records nothing.
                if (packageName != null) {
                    json.put("error_pkg", packageName);
                    StatsReporter.getInstance(context).reportJson("al_u_e_pkg", json);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 记录锁定状态.
     *
     * @param context 上下文
     * @param type 锁定类型
     * @param unlockAll 是否解锁所有锁
     */
    public static void recordLockStatus(Context context, int type, boolean unlockAll) {
        JSONObject json = new JSONObject();
        try {
            // Lock mode and the unlock-all flag go out together in one payload.
            json.put("lock_mode", type);
            json.put("unlock_all", unlockAll);
            StatsReporter.getInstance(context).reportJson("al_st_dtl", json);
        } catch (Exception e) {

        }
    }

    /**
     * 应用默认使用状态，距上次上报超过一小时才上报.
     *
     * @param context 上下文
     * @param sDef 默认的锁定应用
     * @param sRec 默认的可锁定的应用
     * @param sLock 用户设置的锁定应用
     */
    public static void reportDailyStats(Context context, Collection sDef, Collection sRec, Collection sLock) {
        // Sends only when strictly more than one hour has passed since the last report and all
        // three collections are non-null.
        if (System.currentTimeMillis() - AppLockPrefs.getLastAppReportTime(context) > 3600 * 1000
                && sDef != null && sRec != null && sLock != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("usr_lock_num", sLock.size());
                json.put("usr_lock_pkgs", toJsonArray(sLock));
                json.put("def_rec_num", sRec.size());
                // The recommended apps are sent as package names, while the other two collections
                // are placed into the array as they are.
                json.put("def_rec_pkgs", toPackageJsonArray(sRec));
                json.put("def_slct_num", sDef.size());
                json.put("def_slct_pkgs", toJsonArray(sDef));
            } catch (Exception e) {

            }
            // Sent even if building the payload failed part-way, so the report may carry only some
            // fields.
            StatsReporter.getInstance(context).reportJson("al_far", json);
            // This timestamp is also checked by reportModifiedStats, so sending one report holds
            // back the other for an hour.
            AppLockPrefs.setLastAppReportTime(context, System.currentTimeMillis());
        }
    }

    /**
     * 应用变动的情况，距上次上报超过一小时才上报.
     *
     * @param context 上下文
     * @param sDef 默认的锁定应用
     * @param sRec 默认的可锁定的应用
     * @param sLock 用户设置的锁定应用
     */
    public static void reportModifiedStats(Context context, Collection sDef, Collection sRec, Collection sLock) {
        if (System.currentTimeMillis() - AppLockPrefs.getLastAppReportTime(context) > 3600 * 1000
                && sDef != null && sRec != null && sLock != null) {
            JSONObject json = new JSONObject();
            try {
                Set unlockedRecSet = new HashSet(sRec);
                Set lockRemoveSet = new HashSet(sDef);
                // Set differences between recommended and default-selected entries, e.g.
                // recommended {a, b} and default {b, c} give {a} and {c}.
                unlockedRecSet.removeAll(sDef);
                lockRemoveSet.removeAll(sRec);

                Set sLockRec = new HashSet();
                Set sLockRecExt = new HashSet();
                Set recPkgs = toPackageSet(sRec);
                Set sLockRemoveRec = new HashSet(recPkgs);
                // Splits the user's locked apps by whether they were recommended: with recommended
                // {a, b} and locked a and c, locked-recommended is {a}, locked-other is {c}, and
                // recommended-not-locked is {b}.
                Iterator it = sLock.iterator();
                while (it.hasNext()) {
                    AppInfo app = (AppInfo) it.next();
                    String pkgName = app.getPackageName();
                    if (recPkgs.contains(pkgName)) {
                        sLockRec.add(pkgName);
                        sLockRemoveRec.remove(pkgName);
                    } else {
                        sLockRecExt.add(pkgName);
                    }
                }

                json.put("usr_mod_lock_pkgs", toJsonArray(unlockedRecSet));
                json.put("usr_mod_unlock_pkgs", toJsonArray(lockRemoveSet));
                json.put("def_rec_lock_pkgs", toJsonArray(sLockRec));
                json.put("def_rec_unlock_pkgs", toJsonArray(sLockRemoveRec));
                json.put("def_unrec_lock_pkgs", toJsonArray(sLockRecExt));
            } catch (Exception e) {

            }
            StatsReporter.getInstance(context).reportJson("al_m_a", json);
            AppLockPrefs.setLastAppReportTime(context, System.currentTimeMillis());
        }
    }

    /**
     * Wraps the collection's elements as they are, without converting them to package names.
     */
    private static JSONArray toJsonArray(Collection list) {
        JSONArray array = new JSONArray(list);
        return array;
    }

    /**
     * Assumes every element is an AppInfo; any other element type raises ClassCastException.
     */
    private static Set toPackageSet(Collection apps) {
        Set set = new HashSet();
        for (Iterator it = apps.iterator(); it.hasNext();) {
            AppInfo info = (AppInfo) it.next();
            set.add(info.getPackageName());
        }
        return set;
    }

    /**
     * Emits package names in the collection's iteration order, keeping duplicates.
     */
    private static JSONArray toPackageJsonArray(Collection apps) {
        JSONArray array = new JSONArray();
        for (Iterator it = apps.iterator(); it.hasNext();) {
            AppInfo info = (AppInfo) it.next();
            array.put(info.getPackageName());
        }
        return array;
    }
}
