/*
 * Forwards clicks on the bar's background image to the owning bar's listener, which must already
 * be set.
 */
package ellanix;

import android.view.View;

class BgClickListener implements View.OnClickListener {
    final RevealBar owner;

    BgClickListener(final RevealBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onBgClicked();
    }
}
