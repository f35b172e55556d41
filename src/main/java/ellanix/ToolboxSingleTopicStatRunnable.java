/*
 * Reports one toolbox_stcd stat event with count 1 for each toolbox item in the layout, keyed by
 * the item's package name.
 */
package ellanix;

import com.daldato.optimizer.module.toolbox.ToolboxSingleTopicLayout;

import java.util.List;

public class ToolboxSingleTopicStatRunnable implements Runnable
{
    final ToolboxSingleTopicLayout layout;

    public ToolboxSingleTopicStatRunnable(ToolboxSingleTopicLayout layout)
    {
        this.layout = layout;
    }

    @Override
    public void run()
    {
        List<ToolboxItem> items = ToolboxSingleTopicLayout.getItems(layout);
        for (ToolboxItem item : items) {
            // Null entries are skipped, so the number of reports can be below the list size; for
            // example, [a, null, b] reports twice.
            if (item == null) {
                continue;
            }

            StatsReporter.getInstance(ToolboxSingleTopicLayout.getActivity(layout))
                .report("toolbox_stcd",
                        item.getPkgName(),
                        Integer.valueOf(1));
        }
    }

}
