/*
 * Sends one "toolbox_tcd" stats event per topic group in the fragment's items, each with its
 * 1-based position, so the first group is reported as 1 and the second as 2.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;

import java.util.List;

import org.json.JSONObject;

class ItemsReporter implements Runnable {
    final ToolboxTopicFragment fragment;

    ItemsReporter(ToolboxTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int pos = 1;
        for (MaterialGroupItem item : (List<MaterialGroupItem>) this.fragment.items) {
            JSONObject itemJson = TBJsonUtils.buildPositionJson(pos, item);
            StatsReporter.getInstance(this.fragment.context).report("toolbox_tcd", itemJson);
            pos++;
        }
    }
}
