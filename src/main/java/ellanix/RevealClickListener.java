/*
 * Forwards clicks on the reveal button to the owning bar's listener, which must already be set.
 */
package ellanix;

import android.view.View;

class RevealClickListener implements View.OnClickListener {
    final RevealBar owner;

    RevealClickListener(final RevealBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.listener.onRevealClicked();
    }
}
