/*
 * Holds the banner adapter and the icon view for one banner page.
 */
package ellanix;

import android.widget.ImageView;

class BannerViewHolder2 {
    final BannerPagerAdapter2 adapter;
    ImageView icon;

    BannerViewHolder2(BannerPagerAdapter2 adapter_arg) {
        this.adapter = adapter_arg;
    }
}
