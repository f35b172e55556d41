/*
 * Reports its host as a ViewPager to accessibility services and lets them page it. Events and node
 * info mark the view scrollable when the adapter has more than one page. Node info offers actions
 * 4096 and 8192 for the directions the pager can scroll, and performAccessibilityAction serves
 * them by moving the current item one step.
 */
package ellanix;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityRecord;

public class ViewPagerAccessibilityDelegate extends View.AccessibilityDelegate {
    final ViewPager viewPager;

    public ViewPagerAccessibilityDelegate(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ViewPager.class.getName());
        AccessibilityRecord record = event;
        record.setScrollable(this.hasNextPage());
        // For event type 4096 with an adapter, the record carries the page count and the current
        // item as both from and to index: 5 pages while on page 2 gives 5, 2, 2.
        if (event.getEventType() == 4096 && this.viewPager.getAdapter() != null) {
            record.setItemCount(this.viewPager.getAdapter().getCount());
            record.setFromIndex(this.viewPager.getCurrentItem());
            record.setToIndex(this.viewPager.getCurrentItem());
        }

    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(ViewPager.class.getName());
        info.setScrollable(this.hasNextPage());
        // Direction 1 pairs with action 4096, which steps to the next item, and -1 with 8192,
        // which steps back.
        if (this.viewPager.canScrollHorizontally(1)) {
            info.addAction(4096);
        }

        if (this.viewPager.canScrollHorizontally(-1)) {
            info.addAction(8192);
        }

    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Actions the base delegate handles come first; only unhandled 4096 and 8192 reach the
        // switch.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        } else {
            boolean handled = false;
            switch (action) {
                case 4096:
                    if (this.viewPager.canScrollHorizontally(1)) {
                        // Moves one step from the current item. The action returns false when the pager
                        // cannot scroll that way.
                        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
                        handled = true;
                    }
                    break;
                case 8192:
                    if (this.viewPager.canScrollHorizontally(-1)) {
                        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
                        handled = true;
                    }
            }

            return handled;
        }
    }

    private boolean hasNextPage() {
        // A null adapter or a single page reports not scrollable, whatever the current position.
        return this.viewPager.getAdapter() != null && this.viewPager.getAdapter().getCount() > 1;
    }
}
