package com.daldato.optimizer.module.applocks.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ellanix.AppLockBinder;
import ellanix.AppLockPrefs;
import ellanix.LockedAppInfo;
import ellanix.LockedAppStore;

/**
 * The app lock service: answers AppLockClient (action BIND_APPLOCK) from the locked apps in
 * LockedAppStore. An app that was unlocked stays open until lockPackage or resetLocks locks it
 * again.
 */
public class AppLockService extends Service {
    private Controller controller;

    public static Controller getController(AppLockService service) {
        return service.controller;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        controller = new Controller(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AppLockBinder(this);
    }

    public static class Controller {
        private final Context context;

        Controller(Context context) {
            this.context = context;
        }

        public void setEnabled(boolean enabled) {
            AppLockPrefs.setEnabled(context, enabled);
        }

        /** The package is one the user chose to lock. */
        public boolean isLockedPackage(String packageName) {
            LockedAppInfo app = LockedAppStore.getLockedApp(context, packageName);
            return app != null && app.isLocked();
        }

        /** The lock is on and covers the package. */
        public boolean isLocked(String packageName) {
            return AppLockPrefs.isEnabled(context) && isLockedPackage(packageName);
        }

        /** The package is locked but was opened with the password since it was last locked. */
        public boolean isUnlocked(String packageName) {
            LockedAppInfo app = LockedAppStore.getLockedApp(context, packageName);
            return app != null && app.isLocked() && app.getUnlockElapsed() > 0;
        }

        /** Locks the package again; false when it is not a locked package. */
        public boolean lockPackage(String packageName) {
            LockedAppInfo app = LockedAppStore.getLockedApp(context, packageName);
            if (app == null || !app.isLocked()) {
                return false;
            }
            app.resetLockTimes();
            LockedAppStore.saveLockedApp(context, app);
            return true;
        }

        /** Opening the package now asks for the password. */
        public boolean isPackageLocked(String packageName) {
            return isLocked(packageName) && !isUnlocked(packageName);
        }

        public void resetLocks() {
            for (Object o : LockedAppStore.getLockedApps(context)) {
                LockedAppInfo app = (LockedAppInfo) o;
                app.resetLockTimes();
                LockedAppStore.saveLockedApp(context, app);
            }
        }
    }
}
