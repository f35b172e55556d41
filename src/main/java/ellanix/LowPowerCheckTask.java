package ellanix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.daldato.optimizer.module.accelerate.monitor.LowPowerMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Background part of the low-battery check: reads the battery level in percent and the packages of
 * the running background apps, then hands both to the monitor.
 */
public class LowPowerCheckTask implements Runnable {
    private final LowPowerMonitor monitor;
    private final Context context;

    public LowPowerCheckTask(LowPowerMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    @Override
    public void run() {
        Intent battery = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        if (battery != null) {
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100 / (scale > 0 ? scale : 100);
        }
        List apps = AppCacheManager.getInstance(this.context).scan(false, false, false, null);
        List pkgs = new ArrayList();
        for (int i = 0; i < apps.size(); i++) {
            pkgs.add(((AppInfo2) apps.get(i)).packageName);
        }
        LowPowerMonitor.onCheckDone(this.monitor, level, pkgs);
    }
}
