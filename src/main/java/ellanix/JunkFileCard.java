/*
 * Card that counts the junk groups found by JunkScanner and scales them against the number of user
 * apps to get a priority; finishing it cleans all junk and drops the priority to 0.
 */
package ellanix;

import java.util.ArrayList;
import java.util.List;

/** 垃圾文件卡片 */
public class JunkFileCard extends SimpleCard {

    protected JunkFileCard() {
        super(null, null);
    }

    private int junkCount;
    private int priority;

    @Override
    protected void refreshData() {
        List groups = JunkScanner.getInstance(context).scan(context, false, false, false, true, null);
        AppQuery appQuery = new AppQuery();
        appQuery.includeSystemApps = false;
        ArrayList apps = AppInfoManager.getInstance(context).query(appQuery);
        junkCount = groups.size();
        int totalCount = apps.size();
        if (totalCount > 0) {
            // Priority is junk groups per app, scaled by ten and rounded up: 3 groups among 7 apps
            // give ceil(30/7) = 5. With no apps the division is skipped and the priority is 0.
            priority = (int)Math.ceil(junkCount * 10.0 / totalCount);
        } else {
            priority = 0;
        }
    }

    /**
     * 返回垃圾文件的数量
     */
    public int getJunkCount() {
        return junkCount;
    }

    @Override
    public void reset() {
        priority = 0;
    }

    @Override
    protected void onRefreshed() {
        // Only the priority is cleared; junkCount and the summaries keep the last scan's figures
        // until the next refresh.
        priority = 0;
        JunkCleaner.cleanAll(context);
    }

    @Override
    public String getSummary() {
        return junkCount > 0 ? context.getString(R.string.cc_junks_x_found, junkCount)
                : context.getString(R.string.cc_no_junks);
    }

    public String getShortSummary() {
        return junkCount > 0 ? context.getString(R.string.cc_junks_found)
                : context.getString(R.string.cc_no_junks);
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getType() {
        return 1;
    }
}
