package ellanix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.optimizer.module.toolbox.MaterialGroupItem;

import java.util.List;

/**
 * Endless pager of the toolbox's banner groups: page p shows group p modulo the number of groups,
 * and a tap opens it (ToolboxBannerClickListener).
 */
public class BannerPagerAdapter2 extends ViewReusePagerAdapter {
    final ToolboxFragment owner;
    private final List items;

    public BannerPagerAdapter2(ToolboxFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public int getRealCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup container) {
        BannerViewHolder2 holder;
        if (convertView == null) {
            holder = new BannerViewHolder2(this);
            holder.icon = new ImageView(container.getContext());
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.icon.setImageResource(R.drawable.bg_toolbox_app_img);
            convertView = holder.icon;
            convertView.setTag(holder);
        } else {
            holder = (BannerViewHolder2) convertView.getTag();
        }
        MaterialGroupItem item = (MaterialGroupItem) items.get(position % items.size());
        owner.imageLoader.load(item.imageUrl, holder.icon);
        holder.icon.setOnClickListener(new ToolboxBannerClickListener(this, item, position));
        return convertView;
    }
}
