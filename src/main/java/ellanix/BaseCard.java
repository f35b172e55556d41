/*
 * Base for cards that refresh their own data, report each step to a CardListener host and build
 * one card view from a CardViewModel. The update methods wrap the subclass's refreshData between
 * two host callbacks. attachView inflates the layout, fills it from createViewModel and inserts it
 * first in the root; refreshView and detachView then reuse or release the views it kept.
 * markFinished passes control to onRefreshed, where subclasses do their finishing work.
 */
package ellanix;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.optimizer.ui.DxRevealButton;

/**
 * 卡片基类
 */
public abstract class BaseCard implements Card {
    protected Context context;
    protected CardListener host;
    protected boolean finished;

    private LayoutInflater inflater;
    private View cardView;
    private TextView titleView;
    private TextView descView;
    private DxRevealButton actionButton;

    public BaseCard(Context context, CardListener host) {
        this.context = context;
        this.host = host;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Always refreshes: the host gets onCardStarted before refreshData and onCardLoaded after it,
     * so data is current at the second callback.
     */
    public void updateCard() {
        host.onCardStarted(this);
        refreshData();
        host.onCardLoaded(this);
    }

    /**
     * Same callback pair as updateCard, but refreshData runs only when shouldSkipRefresh is false;
     * SimpleCard returns true, so for its subclasses only the callbacks fire.
     */
    public void updateCardIfNeeded() {
        host.onCardStarted(this);
        if (!shouldSkipRefresh()) {
            refreshData();
        }
        host.onCardLoaded(this);
    }

    /**
     * Sends onCardScoreChanged before refreshData and onCardUpdated after it, instead of the
     * started/loaded pair used by the other update paths.
     */
    public void forceUpdateCard() {
        host.onCardScoreChanged(this);
        refreshData();
        host.onCardUpdated(this);
    }

    public void markFinished() {
        this.finished = true;
        onRefreshed();
    }

    public boolean isShown() {
        return true;
    }

    protected abstract void refreshData();

    protected abstract void onRefreshed();

    protected abstract CardViewModel createViewModel();

    public boolean shouldSkipRefresh() {
        return false;
    }

    public abstract String getSummary();

    public abstract int getPriority();

    public abstract void onActionClick();

    public abstract void onDismissed();

    public abstract int getType();

    public abstract boolean isCompleted();

    public abstract boolean isDismissable();

    @Override
    public void attachView(ViewGroup root) {
        // Inflated with attachToRoot false so it can be added at index 0 below, putting this card
        // first in the root; with a null model it is never added.
        cardView = inflater.inflate(R.layout.health_card, root, false);
        RelativeLayout clickContainer = (RelativeLayout)cardView.findViewById(R.id.card_click);
        View bg = cardView.findViewById(R.id.card_bg);
        titleView = (TextView)cardView.findViewById(R.id.card_title);
        descView = (TextView)cardView.findViewById(R.id.card_desc);
        ImageView icon = (ImageView)cardView.findViewById(R.id.card_icon);
        actionButton = (DxRevealButton)cardView.findViewById(R.id.card_button);

        CardViewModel model = createViewModel();
        if (model != null) {
            bg.setBackgroundResource(model.backgroundRes);
            titleView.setText(Html.fromHtml(model.title));
            descView.setText(model.description);
            icon.setImageResource(model.iconRes);
            actionButton.setText(model.actionText);
            actionButton.setBackgroundResource(model.buttonBackgroundRes);
            actionButton.setTextColor(model.textColor);
            // One listener serves both the button and the whole card area, so either tap takes the
            // same host-then-action path.
            CardClickListener cardListener = new CardClickListener(this);
            actionButton.setOnClickListener(cardListener);
            clickContainer.setOnClickListener(cardListener);
            root.addView(cardView, 0);
        } else {
            // Dropping the reference makes detachView and refreshView do nothing for cards without
            // a model, such as SimpleCard subclasses.
            cardView = null;
        }
    }

    @Override
    public void detachView(ViewGroup root) {
        // onDismissed fires only for a card whose view was attached, and clearing the references
        // keeps a second call from firing it again.
        if (cardView != null) {
            root.removeView(cardView);
            cardView = null;
            titleView = null;
            descView = null;
            actionButton = null;
            onDismissed();
        }
    }

    public void refreshView() {
        if (cardView != null) {
            CardViewModel model = createViewModel();
            // Only texts, button background and colour are refreshed; the card background and icon
            // keep what attachView set.
            if (model != null && titleView != null && descView != null && actionButton != null) {
                titleView.setText(Html.fromHtml(model.title));
                descView.setText(model.description);
                actionButton.setText(model.actionText);
                actionButton.setBackgroundResource(model.buttonBackgroundRes);
                actionButton.setTextColor(model.textColor);
            }
        }
    }

    /**
     * Unlike detachView, this keeps cardView and the child references and skips onDismissed, so a
     * later detachView still removes the view and reports the dismissal.
     */
    protected void removeFromParent() {
        if (cardView != null) {
            ViewGroup parent = (ViewGroup)cardView.getParent();
            if (parent != null) {
                parent.removeView(cardView);
            }
        }
    }

    public void reset() {}

    @Override
    public int getScore() {
        return getPriority();
    }

}
