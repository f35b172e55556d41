package ellanix;

import java.util.ArrayList;

/**
 * Background loader for ad cards. It walks the recommended items in order and wraps up to two that
 * are not installed, or whose installed version code is lower than the item's, as DownloadCards in
 * adItems. adsLoaded is then set even when no item qualified or the list was null.
 */
class LoadAdsTask implements Runnable {
    final HomeCardManager owner;

    LoadAdsTask(HomeCardManager mgr) {
        owner = mgr;
    }

    @Override
    public void run() {
        ArrayList items = RecommendItemStore.loadItems(owner.context);
        if (items != null && items.size() > 0) {
            int size = items.size();
            int count = 0;
            // Example: items [installed and current, missing, outdated, missing] yield the second
            // and third, then the loop stops at count 2.
            for (int i = 0; i < size && count < 2; i++) {
                DownloadItem3 item = (DownloadItem3) items.get(i);

                if (!PackageHelper.isInstalled(owner.context, item.pkgName)
                        || PackageHelper.getVersionCode(owner.context, item.pkgName, 0) < item.versionCode) {
                    DownloadCard card = new DownloadCard(owner.context, item);
                    owner.adItems.add(card);
                    count++;
                }

            }
        }
        owner.adsLoaded.set(true);
    }
}
