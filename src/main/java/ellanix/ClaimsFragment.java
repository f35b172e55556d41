/*
 * Log page that loads pay records from DataManager, turns them into list entries keyed by address
 * and hour, and shows them. Applying a claim opens the claims form with every collected entry when
 * the user is logged in; otherwise it shows a toast and requests login. The refresh action from
 * the list callback reloads everything through loadClaims.
 */
package ellanix;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daldato.optimizer.module.paysecurity.ClaimsApplyActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClaimsFragment extends BaseLogFragment {

    /**
     * Raw records from the last load; loadClaims replaces the whole list with the result of
     * getLogs.
     */
    private List claimLogs = new ArrayList();
    /**
     * Keys of status-1 records, made from the address plus the formatted hour; loadClaims does not
     * clear this map, so keys stay across reloads.
     */
    private Map seenKeys = new HashMap();

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle data) {
        // The list callback is set before the base view is built; it routes apply and refresh
        // actions back to this fragment.
        listCallback = new ClaimsFragmentCallback(this, context);
        return super.createContentView(inflater, parent, data);
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
    }

    @Override
    public void loadClaims() {
        claimLogs.clear();
        entries.clear();
        // buildLogList removes this pending message 2 as its first step, and it runs right after
        // getLogs.
        handler.sendEmptyMessageDelayed(2, 20000);
        claimLogs = DataManager.getInstance(context).getLogs();
        buildLogList();
        refreshList();

        // Message 1 is sent only after the list has been rebuilt and refreshed.
        handler.sendEmptyMessage(1);
    }

    public void buildLogList() {
        handler.removeMessages(2);
        // The pattern stops at the hour, so records at the same address within one hour share a
        // key; formatting uses the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH");
        for (Object obj : claimLogs) {
            // Each element must be a PayLogRecord whose time is a decimal string of epoch
            // milliseconds, or the cast or parseLong throws.
            PayLogRecord log = (PayLogRecord) obj;
            // one entry per address and hour; hours with a record of status 1 are skipped
            String key = log.address + format.format(Long.valueOf(Long.parseLong(log.time)));
            if (log.status == 1) {
                seenKeys.put(key, log);
            }

            // Only status-1 records enter seenKeys, so same-key records that come before the first
            // status-1 record are still added.
            if (!seenKeys.isEmpty() && seenKeys.containsKey(key)) {
                continue;
            }

            ClaimLogItem item = new ClaimLogItem();
            item.address = log.address;
            item.name = log.name;
            item.label = log.label;
            item.extra = log.extra;
            item.time = Long.parseLong(log.time);
            allLogs.add(item);
        }
    }

    void applyClaims(AppItem2 appItem) {
        // The browser package is resolved first, before the login check, and the stat event below
        // is reported on both paths.
        browserPkg = BrowserUtils.resolvePackage(context, "com.android.browser");
        if (AccountHelper.getInstance(context).isLoggedIn()) {
            Intent intent = new Intent(context, ClaimsApplyActivity.class);
            intent.putExtra("claims_type", 3);
            intent.putExtra("net_address_log", appItem.netAddress);
            intent.putExtra("pkgName", browserPkg);
            intent.putParcelableArrayListExtra("alllogs", allLogs);
            launch(intent);
        } else {
            AppContextHolder.showToast(context.getString(2131691961), Toast.LENGTH_SHORT);
            AccountHelper.requestLogin(context, 3, 12);
            // state is set to 2 only on the not-logged-in path.
            state = 2;
        }
        StatsReporter.getInstance(context).reportEvent("ps", "bpfic", Integer.valueOf(1));
    }
}
