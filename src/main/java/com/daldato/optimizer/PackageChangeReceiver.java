package com.daldato.optimizer;

import android.content.Context;
import android.content.Intent;

import com.daldato.optimizer.module.appmanager.update.AppsUpdateChecker;

/**
 * An app was added, replaced or removed: the updatable-app count is computed again (a change is
 * broadcast as COUNT_CHANGED).
 */
public class PackageChangeReceiver {

    public static void handlePackageChange(Context context, Intent intent) {
        AppsUpdateChecker.refreshUpdatableApps();
    }
}
