/*
 * Background work behind the tap-clean screen. It loads the junk app list, kills each package
 * using OOM scores read once, and fills the activity's icon array from those apps. It compares the
 * first value of MemoryInfo.read() before and after and stores the gain on the activity. When
 * fewer than eight junk apps were found, it tops up the icon slots from all known apps, then sends
 * empty message 1 to the handler.
 */
package ellanix;

import android.content.Context;
import android.util.SparseIntArray;

import com.daldato.optimizer.module.taskman.TapCleanActivity;

import java.util.Iterator;
import java.util.List;

public class TapCleanLoadTask implements Runnable
{
    final TapCleanActivity activity;

    public TapCleanLoadTask(TapCleanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        Context context = this.activity.getApplicationContext();
        List<AppInfo2> junkApps = JunkScanner.getInstance(context).loadApps(context, true, false, false, true, null);
        int[] memInfo = MemoryInfo.read();
        int availBefore = memInfo[0];
        // The scores are read once before the loop and the same map is passed to every kill call.
        SparseIntArray priMap = OomScoreUtils.getScores();
        for (int i = 0, m = junkApps.size(); i < m; ++i)
        {
            AppInfo2 ai = junkApps.get(i);
            PackageHelper.killPackage(context, ai.packageName, priMap);
            // Only the first 8 icons are shown
            if (i < 8)
            {
                // The activity's icon array must hold at least eight slots.
                TapCleanActivity.getIcons(this.activity)[i] = ai.icon;
            }
        }

        memInfo = MemoryInfo.read();
        int availAfter = memInfo[0];
        // Example: a reading of 120 before and 300 after stores 180. If the second reading is
        // lower, the negative difference is replaced with 0 just below.
        TapCleanActivity.setFreedMemory(this.activity, availAfter - availBefore);
        if (TapCleanActivity.getFreedMemory(this.activity) < 0)
        {
            TapCleanActivity.setFreedMemory(this.activity, 0);
        }

        // Fill the remaining icon slots with other apps
        if (junkApps.size() < 8)
        {
            // k starts one below the junk count, so the first increment lands on the first free
            // slot. With 5 junk apps, k takes 5, 6 and 7, and the loop breaks at 8. An app without
            // an icon still uses up its slot and leaves it unchanged.
            int k = junkApps.size() - 1;
            Iterator iterator = AppInfoManager.getInstance(context).getApps().iterator();
            while (iterator.hasNext())
            {
                AppInfo appInfo = (AppInfo) iterator.next();
                ++k;
                if (k >= 8)
                {
                    break;
                }

                if (appInfo.hasIcon())
                {
                    TapCleanActivity.getIcons(this.activity)[k] = appInfo.getIcon();
                }
            }
        }

        // Sent only after the icons and the freed amount are set, so the handler reads final
        // values.
        TapCleanActivity.getHandler(this.activity).sendEmptyMessage(1);
    }
}
