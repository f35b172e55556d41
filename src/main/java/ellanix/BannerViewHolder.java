/*
 * Caches a banner page's ImageView in the page view's tag for reuse.
 */
package ellanix;

import android.widget.ImageView;

class BannerViewHolder {
    ImageView imageView;
    final BannerPagerAdapter owner;

    BannerViewHolder(BannerPagerAdapter owner) {
        this.owner = owner;
    }
}
