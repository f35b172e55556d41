/*
 * A LinearLayout that inflates the card container layout into itself when it is built and keeps a
 * reference to the card it shows.
 */
package ellanix;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Container view for card
 *
 */
public class CardContainerView extends LinearLayout {

    /**
     * This initializer runs before the constructor body, so inflateLayout sees this id. A subclass
     * initializer would run only after inflation had already happened.
     */
    protected int layoutId = R.layout.main_card_container;
    protected BaseCard2 card;

    public CardContainerView(Context context) {
        super(context);
        inflateLayout();
    }

    protected void inflateLayout() {
        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot adds the inflated views as children of this view.
        inflator.inflate(layoutId, this, true);
    }

    public void setCard(BaseCard2 card) {
        this.card = card;
    }

    public BaseCard2 getCard() {
        return card;
    }

    protected void checkCard() {
        if (card == null) {
        }
    }
}
