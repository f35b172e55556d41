/*
 * Holder for the resource ids, colour and texts that BaseCard.attachView and refreshView copy into
 * the card layout.
 */
package ellanix;

public class CardViewModel {

    protected CardViewModel(BaseCard card) {
        this.owner = card;
    }

    final BaseCard owner;
    
    public int backgroundRes;
    public int iconRes;
    public String title;
    public String description;
    public String actionText;
    public int buttonBackgroundRes;
    public int textColor;

}
