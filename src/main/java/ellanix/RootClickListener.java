/*
 * Forwards clicks on the bar's root layout to the owning bar's listener, which must already be
 * set.
 */
package ellanix;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final RevealBar owner;

    RootClickListener(final RevealBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onRootClicked();
    }
}
