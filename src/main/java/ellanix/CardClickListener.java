/*
 * Click handler for a card's button and body: it tells the host the card is active, then runs the
 * card's action.
 */
package ellanix;

import android.view.View;

class CardClickListener implements View.OnClickListener {
    final BaseCard card;

    CardClickListener(BaseCard card) {
        this.card = card;
    }
    
    @Override
    public void onClick(View v) {
        this.card.host.onCardActive(this.card);
        this.card.onActionClick();
    }
}
