package ellanix;

/**
 * Lifecycle callbacks from a card to its owner; HomeCardListener implements them to fill tier
 * lists, track scores and post handler messages.
 */
public interface CardListener {
    void onCardStarted(BaseCard card);

    void onCardLoaded(BaseCard card);

    void onCardScoreChanged(BaseCard card);

    void onCardUpdated(BaseCard card);

    void onCardMessage(BaseCard card);

    void onCardActive(BaseCard card);
}
