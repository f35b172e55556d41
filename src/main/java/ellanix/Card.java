package ellanix;

import android.view.ViewGroup;

/**
 * A card of the home card list: it adds its view to and removes it from the list container, is
 * told when it has been shown, and reports a score that orders the cards.
 */
public interface Card {
    void attachView(ViewGroup root);

    void detachView(ViewGroup root);

    int getScore();

    void onShown();
}
