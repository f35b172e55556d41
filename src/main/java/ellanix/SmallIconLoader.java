/*
 * Background task that downloads the promo's small icon from its URL, using the promo's own
 * context.
 */
package ellanix;

class SmallIconLoader implements Runnable {
    final PromoInfo promo;

    SmallIconLoader(PromoInfo info) {
        this.promo = info;
    }

    @Override
    public void run() {
        ImageLoader.download(promo.context, promo.smallIconUrl);
    }
}
