package ellanix;

import java.util.Iterator;

/**
 * Drives the scan pages and the switch to cards. advanceTo starts the page after the one that
 * reported. onScrollEnd, once it reaches the last page, finishes every page and then shows the
 * cards after a delay.
 */
class CardPageListener implements PageChangeListener {

    final HomeCardManager owner;

    CardPageListener(HomeCardManager o) {
        owner = o;
    }

    @Override
    public void advanceTo(int index) {
        // For example, advanceTo(0) starts page 1; at the last index the size check fails and
        // nothing starts.
        final int n = index + 1;
        if (owner.pageViews.size() > n) {
            ScanPage p = (ScanPage) owner.pageViews.get(n);
            p.start(n);
        }
    }

    @Override
    public void onScrollEnd(int index) {
        if (index == owner.pageViews.size() - 1) {
            for (Iterator it = owner.pageViews.iterator(); it.hasNext(); ) {
                ScanPage p = (ScanPage) it.next();
                p.finish();
            }

            // PostSwitchTask shows the cards 600 ms after the pages finish.
            owner.handler.postDelayed(new PostSwitchTask(this), 600);
        }
    }
}
