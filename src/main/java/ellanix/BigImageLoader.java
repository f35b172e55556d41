/*
 * Background task that downloads the promo's big image from its URL, using the promo's own
 * context.
 */
package ellanix;

class BigImageLoader implements Runnable {
    final PromoInfo promo;

    BigImageLoader(PromoInfo info) {
        this.promo = info;
    }

    @Override
    public void run() {
        ImageLoader.download(promo.context, promo.bigImgUrl);
    }
}
