/*
 * Runnable that reports one stats JSON record under "toolbox_tlcd" for each non-null toolbox item
 * of the activity. Each record is built from the package name, a 1-based position counter and four
 * ids parsed from the item's config. It is then extended with the group title, the item's category
 * title and its ad flag.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.SafeToolsListActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolboxLogTask implements Runnable
{
    final SafeToolsListActivity activity;

    public ToolboxLogTask(SafeToolsListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The counter advances only for non-null items. For items [a, null, b], a is logged at
        // position 1 and b at position 2.
        int i = 1;
        List<ToolboxItem> items = SafeToolsListActivity.getItems(this.activity);
        for (ToolboxItem item : items) {
            if (item != null) {
                // All four ids stay at -1 when parseIds returns null.
                long testid = -1L;
                long area_id = -1L;
                long item_id = -1L;
                long testpos = -1L;
                long[] ids = TBJsonUtils.parseIds(item.getConfig());
                if (ids != null) {
                    // The parsed array is read in a fixed order: test id, area id, item id, then
                    // test position.
                    testid = ids[0];
                    area_id = ids[1];
                    item_id = ids[2];
                    testpos = ids[3];
                }
                JSONObject json = LogJsonBuilder.build(item.getPkgName(), i++, testid, area_id, item_id, testpos);
                try {
                    json.put("material_title", SafeToolsListActivity.getGroup(this.activity).title);
                    json.put("toolbox_ln", TBJsonUtils.getCategoryTitle(this.activity.getApplicationContext(), item.getConfig().flagType));
                    json.put("toolbox_ha", item.getConfig().hasAd);
                } catch (JSONException ex) {
                    // On a JSONException the record is still reported, with whatever fields were
                    // added before the failure.
                    ex.printStackTrace();
                }
                StatsReporter.getInstance(this.activity).reportJson("toolbox_tlcd", json);
            }
        }

    }
}
