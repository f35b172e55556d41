/*
 * Click handler that opens an info card's link in the web activity and logs the click under that
 * card's id.
 */
package ellanix;

import android.view.View;

/**
 * Open the entry url
 *
 */
class LinkClickListener implements View.OnClickListener {
    final LinkInfoCard owner;

    LinkClickListener(LinkInfoCard that) {
        this.owner = that;
    }

    @Override
    public void onClick(View v) {
        // The card's fields are read at click time, so any later changes to them take effect.
        WebBrowserIntents.startWebActivity(owner.getContext(), owner.linkUrl,
                owner.linkTitle, false);
        CardUtils.logCardClick(owner.getContext(), owner.cardId);
    }
}
