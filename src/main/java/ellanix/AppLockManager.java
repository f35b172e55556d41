/*
 * Process-wide singleton that gathers what the lock-selection screens need: installed launchable
 * apps from AppInfoManager, an icon cache of at most 100 entries, and an in-memory map of locked
 * apps keyed by package name. The map is filled from LockedAppStore only in the constructor and in
 * reloadLockedApps, so isLocked and getLockedPackages reflect the store as of the last reload.
 * Callers typically fetch launchable apps, split them with takeMatching against the sets from
 * getLockSelections, then order them with sortApps.
 */
package ellanix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;

import com.daldato.optimizer.module.applocks.service.AppLockService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 应用锁管理者.
 */
public class AppLockManager {
    private static final String TAG = AppLockManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AppLockManager instance = null;

    /**
     * The application context is kept so the singleton does not hold on to an activity.
     */
    private Context appContext;

    // 缓存最多 100 个应用的图标
    private IconLruCache iconCache = new IconLruCache(100);

    // 保存应用信息.
    private AppInfoManager appInfoProvider;

    // 锁定应用信息，以包名为键
    private HashMap lockedAppsMap;

    private AppLockManager(Context context) {
        appContext = context.getApplicationContext();
        lockedAppsMap = new HashMap();
        appInfoProvider = AppInfoManager.getInstance(context);
        // Loads locked apps immediately, so the map is usable as soon as getInstance returns.
        reloadLockedApps();
    }

    /**
     * 获取应用锁管理者.
     *
     * @param context 应用上下文环境
     * @return 返回 AppLockManager 实例
     */
    public static AppLockManager getInstance(Context context) {
        // Only the first caller's context is used; later calls get the same instance whatever
        // context they pass.
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断应用锁是否已经启动并且已经启用.
     *
     * @param context 应用上下文环境
     * @return 如果应用锁已经启动并且已经启用则返回 true，否则返回 false
     */
    public static boolean isAppLockActive(Context context) {
        // Both flags must be true; since launched defaults to false and enabled to true in
        // AppLockPrefs, a fresh install is inactive until setLaunched(true) is saved.
        return AppLockPrefs.isLaunched(context) && AppLockPrefs.isEnabled(context);
    }

    /**
     * 如果应用锁已经启动并且已经启用则开启应用锁服务.
     *
     * @param context 上下文环境
     */
    public static void startLockService(Context context) {
        // Does nothing when the lock is inactive, so callers may invoke this unconditionally.
        if (isAppLockActive(context)) {
            Intent service = new Intent(context, AppLockService.class);
            context.startService(service);
        }
    }

    /**
     * 从应用列表中取出包名在指定集合中的应用.
     *
     * @param packages 需要获取信息的应用包名集合
     * @param apps 应用列表，匹配的应用会从中移除
     * @return 返回匹配的应用列表
     */
    public static List takeMatching(Set packages, List apps) {
        // Moves matches out of apps into the result, so the caller's list shrinks. For example
        // packages {a} and apps [a, b] returns [a] and leaves apps as [b]; a null set returns an
        // empty list and leaves apps untouched.
        List ret = new ArrayList();
        if (packages != null) {
            Iterator iter = apps.iterator();
            while (iter.hasNext()) {
                AppInfo info = (AppInfo) iter.next();
                if (packages.contains(info.getPackageName())) {
                    ret.add(info);
                    iter.remove();
                }
            }
        }
        return ret;
    }

    /**
     * 获取指定包名应用图标的缓存.
     *
     * @param packageName 应用的包名
     * @return 缓存的应用图标
     */
    public Drawable getCachedIcon(String packageName) {
        Drawable drawable = (Drawable) iconCache.get(packageName);
        return drawable == null ? null : drawable;
    }

    /**
     * 加载指定应用的图标.
     *
     * @param packageName 应用的包名
     * @return 应用的图标，找不到应用时返回默认图标
     */
    public Drawable loadAppIcon(String packageName) {
        // An installed app's icon is cached after this lookup, but the default icon for a missing
        // app is not, so such lookups repeat each time.
        Drawable drawable = getCachedIcon(packageName);
        if (drawable == null) {
            AppInfo app = getAppInfo(packageName);
            if (app != null) {
                iconCache.put(packageName, app.getIcon());
                drawable = app.getIcon();
            } else {
                drawable = appInfoProvider.getDefaultIcon();
            }
        }
        return drawable;
    }

    /**
     * 加载应用列表的图标到缓存中.
     *
     * @param apps 应用列表
     */
    public void preloadIcons(List apps) {
        if (apps != null) {
            for (Iterator iter = apps.iterator(); iter.hasNext(); ) {
                AppInfo app = (AppInfo) iter.next();
                // Once the cache is full the remaining apps are skipped rather than evicting icons
                // already cached.
                if (iconCache.size() < iconCache.maxSize()) {
                    cacheIcon(app);
                }
            }
        }
    }

    /**
     * 缓存指定应用的图标.
     *
     * @param app 需要缓存图标的应用
     */
    public void cacheIcon(AppInfo app) {
        // Skips apps already cached, so repeated preloads do not replace entries.
        if (app != null && getCachedIcon(app.getPackageName()) == null) {
            iconCache.put(app.getPackageName(), app.getIcon());
        }
    }

    /**
     * 清理应用图标的缓存.
     */
    public void clearIconCache() {
        iconCache.evictAll();
    }

    /**
     * 获取应用信息.
     *
     * @param packageName 应用的包名
     * @return 返回指定包名的 AppInfo
     */
    public AppInfo getAppInfo(String packageName) {
        return appInfoProvider.getAppInfo(packageName);
    }

    /**
     * 获取可启动的应用列表.
     *
     * @return 返回可以启动的应用列表，不含 HOME 应用
     */
    public List getLaunchableApps() {
        SystemClock.elapsedRealtime();

        ArrayList apps = new ArrayList();
        // A null package manager yields an empty list.
        PackageManager pm = PackageManagerProvider.getPackageManager(appContext);
        if (pm != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
            Set homePkgs = getHomePackages();
            for (ResolveInfo ri : resolves) {
                AppInfo app = getAppInfo(ri.activityInfo.packageName);
                // Apps are skipped when their info is unavailable, when they are home apps, or
                // when already added; List.contains uses AppInfo.equals, which keeps an app with
                // several launcher activities to one entry.
                if (app != null && !apps.contains(app) && !homePkgs.contains(app.getPackageName())) {
                    apps.add(app);
                }
            }

            SystemClock.elapsedRealtime();
        }
        return apps;
    }

    /**
     * 获取 HOME 应用的信息.
     *
     * @return 返回 HOME 应用的包名
     */
    private Set getHomePackages() {
        // Collects every package that answers the HOME intent, plus one fixed package that is
        // added even when the package manager is unavailable.
        Set homePackages = new HashSet();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = PackageManagerProvider.getPackageManager(appContext);
        if (pm != null) {
            List<ResolveInfo> homeInfos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : homeInfos) {
                homePackages.add(info.activityInfo.packageName);
            }
        }
        homePackages.add("com.baidu.mobilesecurity.intl");
        return homePackages;
    }

    /**
     * 获取指定包名的锁定应用的信息.
     *
     * @param packageName 应用的包名
     * @return 返回指定包名的锁定应用信息
     */
    public LockedAppInfo getLockedAppInfo(String packageName) {
        return LockedAppStore.getLockedApp(appContext, packageName);
    }

    /**
     * 重新加载锁定应用.
     *
     * @return 锁定应用的数目
     */
    public int reloadLockedApps() {
        int count = 0;
        // Clearing before refilling drops apps removed from the store; the count is taken inside
        // the lock so it matches the map just built.
        synchronized (lockedAppsMap) {
            lockedAppsMap.clear();

            for (LockedAppInfo la : (List<LockedAppInfo>) LockedAppStore.getLockedApps(appContext)) {
                // If the store returns two entries for one package, the later one replaces the
                // earlier.
                lockedAppsMap.put(la.getPackageName(), la);
            }
            count = lockedAppsMap.size();
        }

        return count;
    }

    /**
     * 判断应用是否已经锁定.
     *
     * @param packageName 应用包名
     * @return true 表示应用已经锁定，否则，未锁定
     */
    public boolean isLocked(String packageName) {
        LockedAppInfo la = null;
        synchronized (lockedAppsMap) {
            // The lock covers only the lookup; an absent entry and an entry whose locked flag is
            // false both give false.
            la = (LockedAppInfo) lockedAppsMap.get(packageName);
        }
        return la != null && la.isLocked();
    }

    /**
     * 对应用列表排序.
     *
     * @param apps 应用列表信息
     * @param selected 已勾选的应用列表
     * @return 返回经过排序后的应用列表
     */
    public List sortApps(List apps, Set selected) {
        List activities = getRecentActivities();
        HashMap recentMap = new HashMap();
        // Maps each package to its index in the recent list; a package seen more than once keeps
        // its last index. A null list gives an empty map, so ordering falls back to selection and
        // then labels.
        int size = activities == null ? 0 : activities.size();
        for (int i = 0; i < size; i++) {
            recentMap.put(((ActivityInfo) activities.get(i)).packageName, i);
        }

        // Sorts the caller's list in place and returns that same list.
        Collections.sort(apps, new AppSortComparator(this, selected, recentMap));
        return apps;
    }

    /**
     * 获取最近启动的应用的信息.
     *
     * @return 最近启动的应用的信息，无法获取系统服务时返回 null
     */
    @SuppressWarnings("unchecked")
    private List getRecentActivities() {
        List recentActivities = new ArrayList();
        // Recent tasks are read only below API 21; from API 21 on an empty list is returned, and
        // null only when a system service is unavailable on older releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = PackageManagerProvider.getActivityManager(appContext);
            PackageManager pm = PackageManagerProvider.getPackageManager(appContext);
            if (am != null && pm != null) {
                List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(100, 1);
                int size = tasks.size();
                for (int i = 0; i < size; i++) {
                    ActivityManager.RecentTaskInfo task = tasks.get(i);
                    // The task's base intent is copied before being edited, and the task's
                    // original activity, when set, replaces its component before resolving.
                    Intent intent = new Intent(task.baseIntent);
                    if (task.origActivity != null) {
                        intent.setComponent(task.origActivity);
                    }
                    intent.setFlags((intent.getFlags() & ~Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
                    // Tasks that no longer resolve to an activity are left out, so indices count
                    // only resolvable tasks.
                    if (resolveInfo != null) {
                        ActivityInfo info = resolveInfo.activityInfo;
                        info.loadLabel(pm).toString();
                        recentActivities.add(info);
                    }
                }
            } else {
                recentActivities = null;
            }
        }
        return recentActivities;
    }

    /**
     * 获取已锁定应用的列表.
     *
     * @return 已锁定应用的列表，包含包名
     */
    public Set getLockedPackages() {
        Set lockedPackages = new HashSet();
        synchronized (lockedAppsMap) {
            for (Iterator iter = lockedAppsMap.values().iterator(); iter.hasNext(); ) {
                LockedAppInfo la = (LockedAppInfo) iter.next();

                // Packages that are no longer installed are skipped even if their stored entry is
                // still marked locked.
                AppInfo app = getAppInfo(la.getPackageName());
                if (app != null && la.isLocked()) {
                    lockedPackages.add(la.getPackageName());
                }
            }
        }
        return lockedPackages;
    }

    /**
     * 获取可锁定与默认勾选的应用包名.
     *
     * @return 第一项为可锁定的包名集合，第二项为默认勾选的包名集合
     */
    public List getLockSelections() {
        // Result is always two sets: index 0 lockable packages, index 1 default-selected packages.
        // Provider data is used when present, otherwise the arrays in AppLockPrefs; a null
        // provider entry leaves that set empty.
        List selections = new ArrayList();

        Set lockables = new HashSet();
        Set selectes = new HashSet();
        List sets = RecommendProvider.getAppLockSets(appContext);
        if (sets != null) {
            if (sets.get(0) != null) {
                lockables = (Set) sets.get(0);
            }
            if (sets.get(1) != null) {
                selectes = (Set) sets.get(1);
            }
        } else {
            Collections.addAll(lockables, AppLockPrefs.LOCKABLE_PACKAGES);
            Collections.addAll(selectes, AppLockPrefs.SELECTED_PACKAGES);
        }

        // remove unlockable
        for (Iterator iter = selectes.iterator(); iter.hasNext(); ) {
            String packageName = (String) iter.next();
            // Drops selections that are not lockable, e.g. lockables {a, b} with selected {b, c}
            // leaves selected as {b}; with provider data this edits the provider's returned set.
            if (!lockables.contains(packageName)) {
                iter.remove();
            }
        }

        selections.add(lockables);
        selections.add(selectes);
        return selections;
    }
}
