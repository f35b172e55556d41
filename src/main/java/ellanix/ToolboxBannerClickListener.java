/*
 * Handles a click on a toolbox banner page: a type 100 group with more than one item opens the
 * list activity, a single item is loaded and opened through the owner, type 102 is loaded for
 * install, and any other type shows an unsupported toast. Every click is then reported, including
 * a type 100 group with no items, which does nothing else.
 */
package ellanix;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;
import com.daldato.optimizer.module.toolbox.SafeToolsListActivity;

import org.json.JSONObject;

class ToolboxBannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter2 banner;
    final MaterialGroupItem item;
    final int position;

    ToolboxBannerClickListener(BannerPagerAdapter2 banner, MaterialGroupItem item, int position) {
        this.banner = banner;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (item.type == 100) {

            if (item.itemCount > 1) {
                Intent intent = new Intent(banner.owner.context, SafeToolsListActivity.class);
                intent.putExtra("material_group", item);
                intent.putExtra("extra.project", "toolbox_banner");
                banner.owner.startActivity(intent);
            } else if (item.itemCount == 1) {
                banner.owner.loadAndOpenGroup(item, false, 1);
            }
        } else if (item.type == 102) {

            banner.owner.loadAndOpenGroup(item, true, 1);
        } else {
            ToastUtil.showToast(banner.owner.context, R.string.banner_unsupported, Toast.LENGTH_SHORT);
        }

        // The banner position is folded onto the real page count and made 1-based; with 3 real
        // pages, position 7 reports 7 % 3 + 1 = 2.
        JSONObject itemJson = TBJsonUtils.buildPositionJson(position % banner.getRealCount() + 1, item);
        StatsReporter.getInstance(banner.owner.context).report("toolbox_bcc", itemJson);
    }
}
