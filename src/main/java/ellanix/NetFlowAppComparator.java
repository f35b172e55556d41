/*
 * Orders app traffic rows for the floating window's list. Rows with a larger total (received plus
 * sent bytes) come first. Ties go to the larger combined receive-plus-send speed, and remaining
 * ties to the app label in locale order. Labels are looked up through the activity's app manager
 * only when both totals and speeds tie.
 */
package ellanix;

import android.text.TextUtils;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFLowFloatMainActivity;

import java.text.Collator;
import java.util.Comparator;

public class NetFlowAppComparator implements Comparator
{

    final NetFLowFloatMainActivity activity;
    /**
     * Locale-aware collator for the default locale, created once in the constructor and reused for
     * every label comparison.
     */
    private Collator collator;

    @Override
    public int compare(Object first, Object second)
    {
        return compareApps((AppTrafficItem)first, (AppTrafficItem)second);
    }

    public NetFlowAppComparator(NetFLowFloatMainActivity netFlowActivity)
    {
        super();
        activity = netFlowActivity;
        collator = Collator.getInstance();
    }

    /**
     * Returns -1 when the first item should come earlier. Example: totals 500 and 300 make traffic
     * <= traffic1 false, so -1 puts the 500-byte app first. With equal totals and speeds 10 and
     * 40, the result is 1, so the faster second item leads.
     */
    public int compareApps(AppTrafficItem appTrafficItem, AppTrafficItem appTrafficItem1)
    {
        int cmp;
        long traffic = appTrafficItem.totalData.bytesReceived + appTrafficItem.totalData.bytesSent;
        long traffic1 = appTrafficItem1.totalData.bytesReceived + appTrafficItem1.totalData.bytesSent;

        long speed = appTrafficItem.revSpeed + appTrafficItem.sndSpeed;
        long speed1 = appTrafficItem1.revSpeed + appTrafficItem1.sndSpeed;

        if (traffic == traffic1)
            if (speed == speed1)
            {
                // A missing package name, an unknown app or an empty label makes the pair compare
                // equal instead of failing.
                if (TextUtils.isEmpty(appTrafficItem.packageName) || TextUtils.isEmpty(appTrafficItem1.packageName))
                {
                    cmp = 0;
                }
                else
                {
                    String packageName = DayTimeUtils.toPackageName(appTrafficItem.packageName);
                    String packageName1 = DayTimeUtils.toPackageName(appTrafficItem1.packageName);
                    AppInfo appInfo = NetFLowFloatMainActivity.getAppManager(activity).getAppInfo(packageName);
                    AppInfo appInfo1 = NetFLowFloatMainActivity.getAppManager(activity).getAppInfo(packageName1);
                    if (appInfo == null || appInfo1 == null || TextUtils.isEmpty(appInfo.getLabel()) || TextUtils.isEmpty(appInfo1.getLabel()))
                    {
                        cmp = 0;
                    }
                    else
                    {
                        cmp = collator.compare(appInfo.getLabel(), appInfo1.getLabel());
                    }
                }
            }
            else
            {
                cmp = speed <= speed1 ? 1 : -1;
            }
        else
        {
            cmp = traffic <= traffic1 ? 1 : -1;
        }
        return cmp;
    }
}
