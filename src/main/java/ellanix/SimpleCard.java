/*
 * Defaults for cards without a view of their own. A null view model means attachView adds nothing,
 * and the click, shown and dismissed handlers do nothing. Such cards are not completed or
 * dismissable, and shouldSkipRefresh returns true, so updateCardIfNeeded skips refreshData.
 */
package ellanix;

import android.content.Context;

/** 这是一个比较简单的卡片，它没有自己的UI */
public abstract  class SimpleCard extends BaseCard {

    public SimpleCard(Context context, CardListener host) {
        super(context, host);
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isDismissable() {
        return false;
    }

    @Override
    public void onActionClick() {
    }

    @Override
    protected CardViewModel createViewModel() {
        return null;
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public boolean shouldSkipRefresh() {
        return true;
    }
}
