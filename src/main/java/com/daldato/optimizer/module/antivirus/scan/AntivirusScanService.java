package com.daldato.optimizer.module.antivirus.scan;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;
import java.util.Map;

import ellanix.AntivirusServiceStub;
import ellanix.PackageEntry;
import ellanix.ScanManager;
import ellanix.ScanProgressCallback;
import ellanix.SdCardScanner;
import ellanix.VirusScanListener;

/**
 * The antivirus scan service that AntivirusManagerClient binds (action
 * com.daldato.optimizer.module.antivirus.scan.ANTIUVIRUS_PROCESS). The work runs in ScanManager;
 * the storage scan for exploit media files in SdCardScanner.
 */
public class AntivirusScanService extends Service {
    private ScanManager manager;

    private final AntivirusServiceStub binder = new AntivirusServiceStub() {
        public int scan(List targets, VirusScanListener listener, int type) {
            return manager.scheduleScanTask(targets, listener, type);
        }

        /** Deletes the threat: a package by upload or uninstall, a file from storage. */
        public boolean saveResult(PackageEntry entry, boolean useInternet, boolean isPackageName) {
            return manager.deleteItem(entry, useInternet, isPackageName);
        }

        /** Sets or clears the entry's ignored flag. */
        public boolean saveResult(PackageEntry entry, boolean ignored) {
            return manager.setItemFlag(entry, ignored);
        }

        /** Cancels the running or queued scans whose type falls within the mask. */
        public void removeResults(int type) {
            manager.cancelTasksByMask(type);
        }

        /** Updates the virus library; answers VirusLibUpdater's result code. */
        public int startScan(boolean force) {
            return manager.updateVirusLib(force);
        }

        public void uploadResults() {
            manager.onNetworkChanged();
        }

        /** The descriptions of the named threats. */
        public Map uploadAll(List threatNames) {
            return manager.getThreatNames(threatNames);
        }

        /** Scans storage for exploit media files, reporting to the callback; -1 when no storage. */
        public int registerProgress(ScanProgressCallback callback) {
            return SdCardScanner.getInstance(AntivirusScanService.this).scanSdCard(callback);
        }

        /** Stops the storage scan. */
        public void clearAll() {
            SdCardScanner.getInstance(AntivirusScanService.this).stopScan();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        manager = ScanManager.getInstance(this);
        manager.init();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
