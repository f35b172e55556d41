/*
 * Reports a display event for each loaded toolbox item once the list is shown. It walks the
 * fragment's items in order and builds one log JSON object per item. The object holds the item's
 * config ids, package name, 1-based position, category title and ad flag. The event id comes from
 * the selected group's exchange type, and groups of any other type report nothing.
 */
package ellanix;

import android.text.TextUtils;

import com.daldato.optimizer.module.toolbox.TBConfigItem;

import org.json.JSONException;
import org.json.JSONObject;

class ItemStatsTask implements Runnable {

    private final ToolboxListFragmentBase fragment;

    ItemStatsTask(ToolboxListFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Positions start at 1, matching the position + 1 that the click report sends.
        int pos = 1;
        for (Object o : fragment.items) {
            ToolboxItem item = (ToolboxItem) o;
            if (item != null) {
                TBConfigItem config = item.getConfig();
                // Each id stays -1 when parseIds yields null, so the item is still reported, just
                // with -1 ids.
                long report_id = -1;
                long active_id = -1;
                long off_id = -1;
                long on_id = -1;
                long[] ids = TBJsonUtils.parseIds(config);
                if (ids != null) {
                    report_id = ids[0];
                    active_id = ids[1];
                    off_id = ids[2];
                    on_id = ids[3];
                }
                JSONObject event = LogJsonBuilder.build(item.getPkgName(), pos, report_id, active_id, off_id, on_id);
                try {
                    event.put("toolbox_ln", TBJsonUtils.getCategoryTitle(fragment.context.getApplicationContext(), config.flagType));
                    event.put("toolbox_ha", config.hasAd);

                } catch (JSONException e) {
                    // A JSON failure only prints the trace, and the event is still reported with
                    // whatever fields were put before it.
                    e.printStackTrace();
                }

                String eventId = null;
                if (fragment.selectedGroup.exchangeType.equals("toolbox_type_game")) {
                    eventId = "toolbox_gcd";
                } else if(fragment.selectedGroup.exchangeType.equals("toolbox_type_application")){
                    eventId = "toolbox_acd";
                }
                if(!TextUtils.isEmpty(eventId)) {
                    StatsReporter.getInstance(fragment.context).report(eventId, event);
                }
            }
            // Also incremented for null items, so pos always equals list index + 1; for example,
            // the third item reports pos 3 even when the second is null.
            pos++;
        }
    }
}
