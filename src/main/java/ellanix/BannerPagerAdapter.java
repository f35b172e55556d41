/*
 * Supplies banner pages to a view pager that keeps advancing. The reported count is
 * Integer.MAX_VALUE, and each position is folded onto the real list with modulo. Page views are
 * reused through a holder kept in the view's tag. Images load through the main activity's image
 * loader, and every bind gives the page a new click listener for its item.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.optimizer.module.netflowmgr.ui.activity.NetFlowShopMainActivity;

import java.util.List;

public class BannerPagerAdapter extends ViewReusePagerAdapter {

    final NetFlowShopMainActivity activity;

    Context context;

    private List items;

    private LayoutInflater inflater;

    public BannerPagerAdapter(NetFlowShopMainActivity ctx, Context context, List items) {
        this.activity = ctx;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Reporting the largest int keeps the pager from reaching an end; the real number of
        // banners comes from getDataCount.
        return Integer.MAX_VALUE;
    }

    public int getDataCount() {
        return items.size();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup container) {

        BannerViewHolder holder;
        // With 3 items, position 7 maps to 7 % 3 = 1, the second item. An empty list makes the
        // modulo divide by zero and throw ArithmeticException.
        final MonitorSetting bannerItem = (MonitorSetting) items.get(position % getDataCount());
        // A recycled view already carries its holder in its tag, so inflation and findViewById run
        // only for newly created views.
        if (convertView != null) {
            holder = (BannerViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.nf_banner_pager_adapter_0192, container, false);
            holder = new BannerViewHolder(this);
            holder.imageView = (ImageView) convertView.findViewById(R.id.nf_banner_pager_adapter_0373);
            convertView.setTag(holder);
        }

        // A null path leaves the ImageView of a recycled view unchanged.
        if (bannerItem.path != null) {
            NetFlowShopMainActivity.getImageLoader(activity).displayImage(bannerItem.path, holder.imageView);
        }
        // The listener is replaced on every bind because a recycled view may now show a different
        // item.
        convertView.setOnClickListener(new BannerClickListener(this, bannerItem));
        return convertView;
    }

}
