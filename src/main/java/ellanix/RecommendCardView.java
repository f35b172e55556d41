/*
 * Wraps a card in a container view. Setting a card looks up the container, lets the card inflate
 * its own inner view into it, applies a background and copies the card's click listeners onto this
 * view. The view registers itself with the card as its callback. The card can later swap itself in
 * through updateCard or drop everything through release.
 */
package ellanix;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class RecommendCardView extends CardContainerView implements RecommendCardCallback {
    protected View containerView; // 容纳view的container
    protected View innerView; // 通过card创建出来的view

    public RecommendCardView(Context context, BaseCard2 card) {
        super(context);
        setCard(card);
    }

    @Override
    public void setCard(BaseCard2 c) {
        super.setCard(c);
        findViews();
        checkCard();
        bindClickListeners();
    }

    private void findViews() {
        // layout resource id
        layoutId = R.layout.main_card_container;
        containerView = findViewById(R.id.container_layout);
    }

    @Override
    protected void checkCard() {
        super.checkCard();
        card.setTask(this);
        createInnerView();
        applyBackground();
    }

    /**
     * 加载inner view
     */
    protected void createInnerView() {
        this.innerView = card.createView(getContext(), (ViewGroup) containerView);
    }

    private void bindClickListeners() {
        if (card.clickListener != null) {
            setOnClickListener(card.clickListener);
        }

        if (card.longClickListener != null) {
            setOnLongClickListener(card.longClickListener);
        }
    }

    protected void applyBackground() {
        // A non-zero extra value is used as a background resource id and takes precedence over the
        // card icon. With neither, the background is left as it is.
        if (card != null) {
            if (card.getExtraValue() != 0) {
                applyBackgroundResource(card.getExtraValue());
            } else if (card.getIcon() != null) {
                applyBackgroundDrawable(card.getIcon());
            }
        }
    }

    @Override
    public BaseCard2 getCard() {
        return super.getCard();
    }

    @Override
    public void updateCard(BaseCard2 card) {
        setCard(card);
    }

    public void applyBackgroundResource(int redId) {
        if (redId != 0 && innerView != null) {
            innerView.setBackgroundResource(redId);
        }
    }

    @TargetApi(16)
    public void applyBackgroundDrawable(Drawable d) {
        if (d != null && innerView != null) {
            innerView.setBackground(d);
        }
    }

    public View getInnerView() {
        return innerView;
    }

    @Override
    public void release() {
        innerView = null;
        containerView = null;
        card = null;
        removeAllViews();
    }
}
